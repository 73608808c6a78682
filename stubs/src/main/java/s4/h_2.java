// Stand-in for material's shape drawable state: its elevation overlay and parent elevation.
package s4;

public class h_2 {
    public l4.a_2 c;
    public float m;
}
