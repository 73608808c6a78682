// Stand-in for WorkManager's ListenableWorker.Result.
package work;

public abstract class Result {
}
