// Stand-in for Firebase messaging's preferences access.
package z1;

import android.content.Context;
import android.content.SharedPreferences;

public class y_2 {
    public static SharedPreferences r(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
