// Stand-in for androidx.core's op package name lookup.
package appsupport;

import android.content.Context;

public class OpPackageUtils {
    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
