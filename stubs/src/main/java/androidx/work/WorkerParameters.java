// Stand-in for WorkManager's WorkerParameters: the input and the run attempt count.
package androidx.work;

import work.InputData;

public class WorkerParameters {
    public final InputData inputData;
    public final int runAttemptCount;

    public WorkerParameters(InputData inputData, int runAttemptCount) {
        this.inputData = inputData;
        this.runAttemptCount = runAttemptCount;
    }
}
