// Stand-in for WorkManager's WorkRequest.
package work;

import java.util.Set;
import java.util.UUID;

import specs.WorkSpec;

public class WorkRequest {
    public final UUID id = UUID.randomUUID();
    public final WorkSpec workSpec;
    public final Set<String> tags;

    public WorkRequest(WorkSpec workSpec, Set<String> tags) {
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
