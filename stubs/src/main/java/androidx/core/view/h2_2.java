// Stand-in for androidx.core's WindowInsetsCompat.
package androidx.core.view;

import android.view.WindowInsets;

public class h2_2 {
    public final WindowInsets a;

    public h2_2(WindowInsets insets) {
        this.a = insets;
    }
}
