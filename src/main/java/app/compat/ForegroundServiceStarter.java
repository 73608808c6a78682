/*
 * Starts a service as a foreground service by passing the intent straight to the context.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;

public abstract class ForegroundServiceStarter {
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
