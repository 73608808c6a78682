// Stand-in for two library types behind one generated name: the corner treatment base class of the
// material shapes, and the factory of completed Play services tasks.
package i2;

import x3.i;

public class f_2 {
    public static i m(Object result) {
        i task = new i();
        task.setResult(result);
        return task;
    }
}
