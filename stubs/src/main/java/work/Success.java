// Stand-in for WorkManager's Result.success().
package work;

public class Success extends Result {
}
