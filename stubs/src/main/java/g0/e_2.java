// Stand-in for androidx.core's path data node: a command letter and its numbers.
package g0;

public class e_2 {
    public final char a;
    public final float[] b;

    public e_2(char type, float[] params) {
        this.a = type;
        this.b = params;
    }

    public e_2(e_2 node) {
        this(node.a, node.b.clone());
    }
}
