// Stand-in for appcompat's resource manager: loads drawables.
package m;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class l2_2 {
    private static final l2_2 INSTANCE = new l2_2();

    public static l2_2 b() {
        return INSTANCE;
    }

    public Drawable c(Context context, int resId) {
        // Plain getDrawable, without appcompat's drawable tinting.
        return context.getDrawable(resId);
    }
}
