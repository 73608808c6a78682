// Stand-in for a value extractor that reads a String from a Context.
package androidx.core.view;

import android.content.Context;

public interface h_2 {
    String a(Context context);
}
