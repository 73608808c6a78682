// Stand-in for a Play services task success listener.
package x3;

public interface e_2 {
    void d(Object result);
}
