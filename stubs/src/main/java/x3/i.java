// Stand-in for a Play services task completion source: a task completed once with a result.
package x3;

public class i {
    private boolean complete;
    private Object result;

    /**
     * A second call silently overwrites the result here, whereas Play services'
     * TaskCompletionSource.setResult throws once the task is complete.
     */
    public synchronized void setResult(Object value) {
        result = value;
        complete = true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        return result;
    }
}
