// Stand-in for androidx.core's NotificationChannel helpers.
package e3;

import android.app.Notification;
import android.app.NotificationChannel;

public class d_2 {
    public static void q(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void B(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void C(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
