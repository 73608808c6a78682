// Stand-in for a Firebase component dependency: a required one on the given type.
package c5;

public class k_2 {
    public final s_2 a;

    private k_2(s_2 type) {
        this.a = type;
    }

    public static k_2 a(Class type) {
        return new k_2(s_2.a(type));
    }
}
