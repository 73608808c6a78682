// Stand-in for WorkManager's network request holder of a constraint.
package network;

import android.net.NetworkRequest;

public class NetworkTypeConfig {
    public final NetworkRequest request;

    public NetworkTypeConfig(NetworkRequest request) {
        this.request = request;
    }
}
