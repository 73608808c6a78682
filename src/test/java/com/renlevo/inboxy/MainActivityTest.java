/*
 * Checks MainActivity's start-up and how it clears notifications. A launch registers the widget
 * plugin and sets FLAG_SECURE, and an intent carrying a notification tag cancels the notification
 * posted under that tag with id 0.
 */
package com.renlevo.inboxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.WindowManager;

import com.renlevo.inboxy.widget.InboxyWidgetPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersPluginSecuresWindowAndClearsTappedNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "inboxy_mail_v2").setSmallIcon(R.drawable.ic_stat_notify).build();
        // Three notifications under different tags let each step show that only the named one
        // goes.
        for (String tag : new String[] {"t1", "t2", "t3"}) {
            manager.notify(tag, 0, notification);
        }
        ShadowNotificationManager notifications = shadowOf(manager);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("inboxy_notification_tag", "t1")).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getPlugins().get("InboxyWidget") instanceof InboxyWidgetPlugin);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // Launching with tag t1 removes just t1 and leaves t2 and t3.
        assertNull(notifications.getNotification("t1", 0));
        assertEquals(2, notifications.size());

        // A tag that arrives through a new intent on the running activity is cleared too.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("inboxy_notification_tag", "t2"));
        assertNull(notifications.getNotification("t2", 0));
        // An intent with no tag extra cancels nothing, so t3 stays and one notification is left.
        controller.newIntent(new Intent(app, MainActivity.class));
        assertNotNull(notifications.getNotification("t3", 0));
        assertEquals(1, notifications.size());
        // t1 is posted again and the activity is recreated; t1 survives, so the recreation clears
        // nothing here.
        manager.notify("t1", 0, notification);
        controller.recreate();
        assertNotNull(notifications.getNotification("t1", 0));
    }
}
