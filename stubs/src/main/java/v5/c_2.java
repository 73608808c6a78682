// Stand-in for Firebase's notification parameters of a message bundle.
package v5;

import android.os.Bundle;

public class c_2 {
    public final Bundle a;

    public c_2(Bundle bundle) {
        this.a = bundle;
    }

    /** True when the bundle carries the notification marker. */
    public static boolean K(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"));
    }
}
