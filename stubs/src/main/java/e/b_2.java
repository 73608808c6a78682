// Stand-in for an activity result callback.
package e;

public interface b_2 {
    void e(Object result);
}
