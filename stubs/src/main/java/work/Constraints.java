// Stand-in for WorkManager's Constraints. Only the network is checked: types count from 1 (not
// required), and 2 and up need a connected network.
package work;

import java.util.Set;

import network.NetworkTypeConfig;

public class Constraints {
    public final NetworkTypeConfig networkConfig;
    public final int requiredNetworkType;

    public Constraints(NetworkTypeConfig networkConfig, int requiredNetworkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkConfig = networkConfig;
        this.requiredNetworkType = requiredNetworkType;
    }
}
