// Stand-in for a Firebase qualified type: equal by class.
package c5;

public class s_2 {
    public final Class b;

    private s_2(Class type) {
        this.b = type;
    }

    public static s_2 a(Class type) {
        return new s_2(type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof s_2 && ((s_2) other).b.equals(b);
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }
}
