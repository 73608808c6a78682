// Stand-in for androidx.biometric's shared client: bound to a context.
package androidx.biometric;

import android.content.Context;

public class t_2 {
    public final Context a;
    public final boolean b;

    public t_2(Context context, boolean flag) {
        this.a = context;
        this.b = flag;
    }
}
