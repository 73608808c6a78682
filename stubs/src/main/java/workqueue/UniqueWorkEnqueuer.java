// Stand-in for WorkManager's unique work continuation with the KEEP policy.
package workqueue;

import java.util.List;

import work.WorkRequest;

public class UniqueWorkEnqueuer {
    private final WorkScheduler scheduler;
    private final String name;
    private final List<WorkRequest> requests;

    public UniqueWorkEnqueuer(WorkScheduler scheduler, String name, List<WorkRequest> requests) {
        this.scheduler = scheduler;
        this.name = name;
        this.requests = requests;
    }

    public void enqueue() {
        // Held only in memory; WorkManager persists unique work.
        scheduler.enqueueUnique(name, requests);
    }
}
