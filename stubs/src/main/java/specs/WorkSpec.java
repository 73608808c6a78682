// Stand-in for WorkManager's WorkSpec. Backoff policy 1 is exponential, any other linear.
package specs;

import work.Constraints;
import work.InputData;

public class WorkSpec {
    public static final String TAG = "WorkSpec";
    public final Class workerClass;
    public InputData input;
    public Constraints constraints;
    public int backoffPolicy = 1;
    public long backoffDelayDuration = 30000L;

    public WorkSpec(Class workerClass) {
        this.workerClass = workerClass;
    }
}
