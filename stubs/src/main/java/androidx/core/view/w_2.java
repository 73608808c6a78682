// Stand-in for androidx.core's window insets listener.
package androidx.core.view;

import android.view.View;

public interface w_2 {
    h2_2 j(View view, h2_2 insets);
}
