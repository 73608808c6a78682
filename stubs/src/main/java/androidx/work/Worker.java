// Stand-in for WorkManager's Worker: synchronous work run by workqueue.WorkScheduler.
package androidx.work;

import android.content.Context;

import work.InputData;
import work.Result;

public abstract class Worker {
    private final Context context;
    private final WorkerParameters parameters;

    public Worker(Context context, WorkerParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    /**
     * Unlike androidx, nothing here runs doWork on a background thread.
     */
    public abstract Result doWork();

    public final InputData getInputData() {
        return parameters.inputData;
    }

    public final int getRunAttemptCount() {
        return parameters.runAttemptCount;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }
}
