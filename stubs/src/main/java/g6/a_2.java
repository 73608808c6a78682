// Stand-in for the Kotlin runtime's reflected Throwable.addSuppressed, null where it is missing.
package g6;

import java.lang.reflect.Method;

public class a_2 {
    public static final Method a = addSuppressed();

    private static Method addSuppressed() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException error) {
            return null;
        }
    }
}
