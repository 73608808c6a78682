// Stand-in for androidx.core's NotificationManagerCompat.
package appsupport;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerWrapper {
    public final NotificationManager manager;

    public NotificationManagerWrapper(Context context) {
        this.manager = context.getSystemService(NotificationManager.class);
    }

    /**
     * Always uses id 0, while androidx takes the id from the caller.
     */
    public void notify(String tag, Notification notification) {
        manager.notify(tag, 0, notification);
    }
}
