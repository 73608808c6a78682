// Stand-in for androidx.core's NotificationManagerCompat.
package c0;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class y_2 {
    public final NotificationManager b;

    public y_2(Context context) {
        this.b = context.getSystemService(NotificationManager.class);
    }

    public void a(String tag, Notification notification) {
        b.notify(tag, 0, notification);
    }
}
