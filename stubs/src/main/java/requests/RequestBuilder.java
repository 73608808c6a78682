// Stand-in for WorkManager's OneTimeWorkRequest.Builder.
package requests;

import java.util.LinkedHashSet;

import sets.SetUtils;

import specs.WorkSpec;

import work.WorkRequest;

public class RequestBuilder {
    public final WorkSpec workSpec;
    public boolean backoffCriteriaSet;
    public final LinkedHashSet<String> tags = new LinkedHashSet<>();

    public RequestBuilder(Class workerClass) {
        this.workSpec = new WorkSpec(workerClass);
        tags.add(workerClass.getName());
    }

    /**
     * Skips WorkManager's checks, such as backoff on idle-mode jobs.
     */
    public WorkRequest build() {
        return new WorkRequest(workSpec, SetUtils.toSet(tags));
    }
}
