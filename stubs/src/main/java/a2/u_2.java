// Stand-in for a Firebase component factory that always gives one fixed value.
package a2;

import android.content.Context;

import java.util.function.Function;

public class u_2 implements Function<Context, Object> {
    public final int kind;
    public final Object value;

    public u_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object apply(Context context) {
        return value;
    }
}
