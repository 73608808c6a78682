// Stand-in for a preconditions helper.
package z4;

public class b_2 {
    public static void d(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
