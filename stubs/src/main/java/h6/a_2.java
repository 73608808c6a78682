// Stand-in for the Kotlin runtime's platform check: the Android SDK level, null off Android.
package h6;

public class a_2 {
    public static final Integer a = sdkLevel();

    private static Integer sdkLevel() {
        try {
            return Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (ReflectiveOperationException | RuntimeException error) {
            return null;
        }
    }
}
