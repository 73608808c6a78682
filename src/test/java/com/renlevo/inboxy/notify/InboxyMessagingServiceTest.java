/*
 * Drives InboxyMessagingService.onMessageReceived with data payloads built as bundles and checks
 * what it posts and what it forwards. Each test starts from a base mail payload, changes or
 * removes keys through mail, and reads the result back under tag tag1 with id 0 from the shadow
 * notification manager. The cases cover the notification's look and channel, which action buttons
 * survive the checks in ActionRules, when nothing is posted, and how messages reach
 * MessagingService, whose delivered list records each one. The last two tests call ActionRules
 * directly.
 */
package com.renlevo.inboxy.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import actions.ActionRules;
import actions.EventTime;

import com.capacitorjs.plugins.pushnotifications.MessagingService;
import com.google.firebase.messaging.v_2;
import com.renlevo.inboxy.MainActivity;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InboxyMessagingServiceTest {
    /**
     * The action endpoint a payload must name for the server-backed buttons to appear.
     */
    private static final String ACTION_URL = "https://notify.example/api/v1/notification-actions";

    private InboxyMessagingService service;
    private NotificationManager nm;

    @Before
    public void setUp() {
        // delivered is static, so it is emptied first to keep earlier messages out of the counts.
        MessagingService.delivered.clear();
        // Granted so posting is allowed; one test denies it later to show that nothing is posted
        // then.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        service = Robolectric.setupService(InboxyMessagingService.class);
    }

    /**
     * Extra arguments are key and value pairs that override the base payload, and a null value
     * removes the key, as threadId null does below.
     */
    private static Bundle mail(String... extra) {
        Bundle b = new Bundle();
        String[] kv = {"google.message_id", "m1", "title", "Hello", "body", "Code inside", "threadId", "t1", "tag", "tag1"};
        for (int k = 0; k < kv.length; k += 2) {
            b.putString(kv[k], kv[k + 1]);
        }
        for (int k = 0; k < extra.length; k += 2) {
            if (extra[k + 1] == null) {
                b.remove(extra[k]);
            } else {
                b.putString(extra[k], extra[k + 1]);
            }
        }
        return b;
    }

    private Notification post(Bundle b) {
        // The bundle is wrapped in a v_2 message the way the service receives it, and the return
        // is null when nothing was posted under tag1.
        service.onMessageReceived(new v_2(b));
        return shadowOf(nm).getNotification("tag1", 0);
    }

    private List<String> buttons(String... extra) {
        Notification n = post(mail(extra));
        List<String> titles = new ArrayList<>();
        // A notification without buttons has null actions, which this reads as an empty list.
        for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
            titles.add(a.title.toString());
        }
        return titles;
    }

    @Test
    public void postsMailNotificationUnderItsTag() {
        Notification n = post(mail());

        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Mail goes to the mail channel, which is created with high importance and the app's raw
        // chime sound.
        assertEquals("inboxy_mail_v2", n.getChannelId());
        NotificationChannel ch = nm.getNotificationChannel("inboxy_mail_v2");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ch.getImportance());
        assertEquals(Uri.parse("android.resource://com.renlevo.inboxy/raw/inboxy_chime"), ch.getSound());
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Code inside", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Code inside", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Color.parseColor("#7955FF"), n.color);
        // Auto-cancel removes it on tap, and private visibility means the lock screen shows only
        // the generic public version checked next.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(Notification.CATEGORY_EMAIL, n.category);
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
        assertEquals(Notification.VISIBILITY_PRIVATE, n.visibility);
        assertEquals("Inboxy", n.publicVersion.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New mail", n.publicVersion.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No actions key in the payload means no buttons.
        assertNull(n.actions);
        // A tap opens MainActivity with the tag, which it uses to cancel this notification.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(shadowOf(n.contentIntent).isActivity());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("tag1", tap.getStringExtra("inboxy_notification_tag"));
    }

    @Test
    public void channelIsSilentOnRequestAndFallsBackToDefault() {
        // A request for the silent channel gets the low-importance channel and low priority.
        Notification silent = post(mail("channelId", "inboxy_mail_silent"));
        assertEquals("inboxy_mail_silent", silent.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("inboxy_mail_silent").getImportance());
        assertEquals(Notification.PRIORITY_LOW, silent.priority);

        // An existing channel is kept as it is, not rebuilt.
        nm.createNotificationChannel(new NotificationChannel("inboxy_mail_v2", "Mine", NotificationManager.IMPORTANCE_LOW));
        // An unknown channel id falls back to the mail channel, and that id is never created as a
        // channel.
        Notification other = post(mail("channelId", "promo"));
        assertEquals("inboxy_mail_v2", other.getChannelId());
        assertNull(nm.getNotificationChannel("promo"));
        assertEquals("Mine", nm.getNotificationChannel("inboxy_mail_v2").getName().toString());
    }

    @Test
    public void keepsAtMostThreeUsableActionsInRequestOrder() {
        // Buttons follow the request order and stop at three, so reply, the fifth entry, is left
        // out. The capitalised Copy adds no second copy button, and trash is shown as Delete.
        assertEquals(Arrays.asList("Copy code", "Open link", "Delete"), buttons("actions", "copy,Copy,open,trash,reply",
                "otp", "A1b2C3", "openUrl", "https://shop.example/o/1", "actionToken", "tok", "actionUrl", ACTION_URL));
        // The copy button's intent carries the one-time code for the receiver.
        Intent copy = shadowOf(shadowOf(nm).getNotification("tag1", 0).actions[0].actionIntent).getSavedIntent();
        assertEquals("A1b2C3", copy.getStringExtra("inboxy_code"));

        // Each action missing what it needs: thread "test", short code, non-web link, foreign action URL.
        assertEquals(Arrays.asList(), buttons("actions", "reply,calendar,copy,open,trash,snooze", "threadId", "test",
                "eventStart", "2025-03-01", "otp", "abc", "openUrl", "ftp://shop.example/o/1",
                "actionToken", "tok", "actionUrl", "https://other.example/api/v1/notification-actions"));
        // Unparseable start and missing token take no slot.
        assertEquals(Arrays.asList("Reply", "Copy code", "Open link"), buttons("actions", "calendar,reply,read,copy,open",
                "eventStart", "soon", "actionUrl", ACTION_URL, "otp", "1234", "openUrl", "https://shop.example/o/1"));
        // Spaces around the names are trimmed, and a start with a Z offset is enough for the
        // calendar button.
        assertEquals(Arrays.asList("Add to calendar", "Archive"), buttons("actions", " calendar , archive",
                "eventStart", "2025-03-01T10:00:00Z", "actionToken", "tok", "actionUrl", ACTION_URL));
    }

    @Test
    public void postsNothingWithoutThreadForNotificationPayloadOrWhenBlocked() {
        // Four deliveries post nothing: no thread id, a payload marked gcm.n.e, notifications
        // turned off, and the permission denied.
        post(mail("threadId", null));
        post(mail("gcm.n.e", "1"));
        shadowOf(nm).setNotificationsEnabled(false);
        post(mail());
        shadowOf(nm).setNotificationsEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        post(mail());

        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // Every one is still forwarded, so forwarding doesn't depend on posting.
        assertEquals(4, MessagingService.delivered.size());
    }

    @Test
    public void forwardsMessagesWithActionCredentialsStripped() {
        // A message without action credentials is forwarded as the very same object.
        v_2 plain = new v_2(mail());
        service.onMessageReceived(plain);
        Bundle withKeys = mail("actionToken", "tok", "actionUrl", ACTION_URL);
        service.onMessageReceived(new v_2(withKeys));
        Bundle urlOnly = mail("actionUrl", ACTION_URL);
        service.onMessageReceived(new v_2(urlOnly));

        assertEquals(3, MessagingService.delivered.size());
        assertSame(plain, MessagingService.delivered.get(0));
        for (int k = 1; k < 3; k++) {
            // Messages that carried actionToken or actionUrl, even only the URL, are forwarded
            // without both keys but keep the rest of the payload.
            Bundle sent = MessagingService.delivered.get(k).g;
            assertFalse(sent.containsKey("actionToken"));
            assertFalse(sent.containsKey("actionUrl"));
            assertEquals("m1", sent.getString("google.message_id"));
            assertEquals("Hello", sent.getString("title"));
        }
        // The received bundles still hold both keys, so the removal does not change them in place.
        assertEquals("tok", withKeys.getString("actionToken"));
        assertEquals(ACTION_URL, withKeys.getString("actionUrl"));
        assertEquals(ACTION_URL, urlOnly.getString("actionUrl"));
    }

    @Test
    public void parseEventTimeReadsDatesAsLocalAllDayAndDateTimesAsInstants() {
        TimeZone saved = TimeZone.getDefault();
        // In a zone nine hours ahead of UTC, local midnight falls at 15:00 UTC the day before,
        // which the all-day case must show.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            EventTime day = ActionRules.parseEventTime("2025-03-01");
            assertEquals(Instant.parse("2025-02-28T15:00:00Z").toEpochMilli(), day.epochMillis);
            assertTrue(day.allDay);
            EventTime at = ActionRules.parseEventTime("2025-03-01T10:00:00+02:00");
            assertEquals(Instant.parse("2025-03-01T08:00:00Z").toEpochMilli(), at.epochMillis);
            assertFalse(at.allDay);
            assertEquals(Instant.parse("2025-03-01T10:00:00Z").toEpochMilli(), ActionRules.parseEventTime("2025-03-01T10:00:00Z").epochMillis);
            assertNull(ActionRules.parseEventTime(null));
            assertNull(ActionRules.parseEventTime("tomorrow"));
            // A date-time without an offset fits neither parser and gives null.
            assertNull(ActionRules.parseEventTime("2025-03-01T10:00:00"));
        } finally {
            // Restores the default zone so later tests see the one they started with.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void isValidUrlAcceptsOnlyWebUrlsWithHost() {
        // Surrounding spaces are trimmed before parsing.
        assertTrue(ActionRules.isValidUrl("  https://shop.example/o/1 "));
        assertTrue(ActionRules.isValidUrl("http://shop.example"));
        assertFalse(ActionRules.isValidUrl(null));
        assertFalse(ActionRules.isValidUrl("ftp://shop.example/o/1"));
        // Three slashes leave no host.
        assertFalse(ActionRules.isValidUrl("https:///o/1"));
        // mailto is not a web scheme and has no host.
        assertFalse(ActionRules.isValidUrl("mailto:a@shop.example"));
    }
}
