/*
 * Lazily creates one shared t_2 on the first request and returns that same client on later calls.
 */
package notifications;

import android.content.Context;

import androidx.biometric.t_2;

/**
 * Holds one lazily created t_2, bound to the application context when available.
 */
public final class SharedInstanceHolder {
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();

    public t_2 client;

    public static t_2 getClient(final Context ctx) {
        // Locking on INSTANCE lets only one caller create the client. The application context,
        // when not null, keeps the stored client from holding a shorter-lived context.
        synchronized (INSTANCE) {
            if (INSTANCE.client == null) {
                final var appCtx = (ctx.getApplicationContext() != null) ? ctx.getApplicationContext() : ctx;
                INSTANCE.client = new t_2(appCtx, false);
            }
            return INSTANCE.client;
        }
    }
}
