// Stand-in for WorkManager: runs each request's worker on a background thread once its network
// constraint holds, retries after the backoff with the attempt count raised, and keeps unfinished
// unique work.
package workqueue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import specs.WorkSpec;

import work.Failure;
import work.Result;
import work.Retry;
import work.WorkRequest;

public class WorkScheduler {
    private static final long CONSTRAINT_RECHECK_MILLIS = 1000L;
    private static final long MAX_BACKOFF_MILLIS = 18000000L;
    private static WorkScheduler instance;
    private final Context context;
    private final Map<String, CompletableFuture<Result>> uniqueWork = new HashMap<>();
    /**
     * One daemon thread runs all work, so workers never overlap, unlike WorkManager's pool.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "work-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private WorkScheduler(Context context) {
        this.context = context;
    }

    /** One scheduler per application. */
    public static synchronized WorkScheduler getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Unlike WorkManager, which is set up once, a different application context replaces the
        // instance and its unique-work records.
        if (instance == null || instance.context != application) {
            instance = new WorkScheduler(application);
        }
        return instance;
    }

    /** The outcome of the unique work last enqueued under the name, or null if there is none. */
    public synchronized CompletableFuture<Result> getUniqueWork(String name) {
        return uniqueWork.get(name);
    }

    synchronized void enqueueUnique(String name, List<WorkRequest> requests) {
        CompletableFuture<Result> current = uniqueWork.get(name);
        if (current != null && !current.isDone()) {
            return;
        }
        CompletableFuture<Result> outcome = new CompletableFuture<>();
        uniqueWork.put(name, outcome);
        schedule(requests, 0, 0, 0L, outcome);
    }

    private void schedule(List<WorkRequest> requests, int index, int attempt, long delayMillis,
            CompletableFuture<Result> outcome) {
        executor.schedule(() -> run(requests, index, attempt, outcome), delayMillis, TimeUnit.MILLISECONDS);
    }

    private void run(List<WorkRequest> requests, int index, int attempt, CompletableFuture<Result> outcome) {
        WorkSpec spec = requests.get(index).workSpec;
        if (!constraintsMet(spec)) {
            schedule(requests, index, attempt, CONSTRAINT_RECHECK_MILLIS, outcome);
            return;
        }
        Result result;
        try {
            Worker worker = (Worker) spec.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(spec.input, attempt));
            result = worker.doWork();
        } catch (Exception error) {
            result = new Failure();
        }
        if (result instanceof Retry) {
            schedule(requests, index, attempt + 1, backoffMillis(spec, attempt + 1), outcome);
        } else if (!(result instanceof Failure) && index + 1 < requests.size()) {
            schedule(requests, index + 1, 0, 0L, outcome);
        } else {
            outcome.complete(result);
        }
    }

    private boolean constraintsMet(WorkSpec spec) {
        // Only the network is checked, and every type from 2 up needs just a connection;
        // WorkManager also tells unmetered, not-roaming and metered apart.
        if (spec.constraints == null || spec.constraints.requiredNetworkType < 2) {
            return true;
        }
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static long backoffMillis(WorkSpec spec, int attempt) {
        long delay = spec.backoffPolicy == 1
                ? spec.backoffDelayDuration << Math.min(attempt - 1, 20)
                : spec.backoffDelayDuration * attempt;
        return Math.min(delay, MAX_BACKOFF_MILLIS);
    }
}
