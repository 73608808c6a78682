// Stand-in for material's elevation overlay: whether it is enabled.
package l4;

public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
