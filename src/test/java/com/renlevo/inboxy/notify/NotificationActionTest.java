/*
 * Exercises the notification action path end to end. It sends broadcasts to
 * NotificationActionReceiver as a tap would, follows the unique work in WorkScheduler, and checks
 * NotificationActionWorker's request to a local HTTPS server. The server and the static fields it
 * reads are shared by all tests, so setUp clears the captured bodies and resets the status, and
 * the gate latch lets a test hold a request open. Worker tests call doWork directly with a chosen
 * attempt number, and failure notices are read back by thread id.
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
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkerParameters;

import com.renlevo.inboxy.R;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNotificationManager;

import work.Failure;
import work.InputData;
import work.Result;
import work.Retry;
import work.Success;

import workqueue.WorkScheduler;

/**
 * The action host is mapped to this machine by the test hosts file (the pom's argLine); this server
 * answers there with a test certificate for that name. Robolectric's Conscrypt provider is left out:
 * the JDK's TLS, which the worker's connection uses here, fails with it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationActionTest {
    private static final String URL = "https://notify.example/api/v1/notification-actions";
    /**
     * Request bodies in arrival order, polled by tests after the work ends.
     */
    private static final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /**
     * Volatile because the server thread reads it, and each test sets it before the request.
     */
    private static volatile int status = 200;
    /**
     * The handler waits on this latch, and a count of 0 lets requests through at once.
     */
    private static volatile CountDownLatch gate = new CountDownLatch(0);
    private static HttpsServer server;
    private Application app;
    private ShadowNotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = NotificationActionTest.class.getResourceAsStream("/notify-example.p12")) {
            // One store serves as the server's key and as the trust source, so clients here accept
            // its certificate.
            keys.load(in, "inboxy-test".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "inboxy-test".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        // Every HttpsURLConnection opened afterwards, including the worker's, uses this context.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Listens on port 443 of loopback, since the action URL names no port and the worker
        // accepts only the default one.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/v1/notification-actions", exchange -> {
            // The body is recorded before the wait, so a test can see that the request arrived
            // while its answer is still held.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                // The wait is capped at 20 seconds, so a latch that is never released can't hold
                // the server thread for good.
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Status 0 closes the connection with no answer, as a network error does
            if (status > 0) {
                // The -1 length sends the status with no response body.
                exchange.sendResponseHeaders(status, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Each test starts with a notification under tag t1, so a tap's clearing can be seen.
        app.getSystemService(NotificationManager.class).notify("t1", 0,
                new Notification.Builder(app, "inboxy_mail_v2").setSmallIcon(R.drawable.ic_stat_notify).build());
        bodies.clear();
        status = 200;
    }

    private void tap(String action, String code, String token, String url, String threadId, String tag) {
        app.sendBroadcast(new Intent("com.renlevo.inboxy.NOTIFICATION_ACTION." + action).setClass(app, NotificationActionReceiver.class)
                .putExtra("inboxy_action", action).putExtra("inboxy_code", code).putExtra("inboxy_action_token", token)
                .putExtra("inboxy_action_url", url).putExtra("inboxy_thread_id", threadId).putExtra("inboxy_notification_tag", tag));
        // Runs the receiver on the main looper before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Result work(String action, String url, int attempt) {
        Map<String, Object> input = new HashMap<>();
        input.put("action", action);
        input.put("token", "tok");
        input.put("url", url);
        input.put("threadId", "th-" + action);
        // Runs the worker synchronously with a fixed token, thread id th- plus the action, and the
        // given attempt count.
        return new NotificationActionWorker(app, new WorkerParameters(new InputData(input), attempt)).doWork();
    }

    private String failureText(String threadId) {
        // Failure notices use the tag failed- plus the thread id, with id 0, on the silent
        // channel.
        Notification notice = notifications.getNotification("failed-" + threadId, 0);
        assertEquals("inboxy_mail_silent", notice.getChannelId());
        return notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void copyPutsTheCodeOnTheClipboardAsSensitive() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // A two-character code fails the 4-to-10 rule, so nothing is copied and the notification
        // stays.
        tap("copy", "12", null, null, null, "t1");
        assertFalse(clipboard.hasPrimaryClip());
        assertNotNull(notifications.getNotification("t1", 0));
        tap("copy", "A1B2C3", null, null, null, "t1");
        assertEquals("A1B2C3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clip is flagged sensitive through ClipDescription's extras.
        assertTrue(clipboard.getPrimaryClip().getDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));
        assertNull(notifications.getNotification("t1", 0));
    }

    @Test
    public void serverActionRunsUniqueWorkThatPostsTheAction() throws Exception {
        tap("archive", null, "token-123", URL, "th1", "t1");
        assertNull(notifications.getNotification("t1", 0));
        // The unique work name is na-, then the action, then the notification tag: na-archive-t1.
        Result result = WorkScheduler.getInstance(app).getUniqueWork("na-archive-t1").get(30, TimeUnit.SECONDS);
        assertTrue(result instanceof Success);
        JSONObject body = new JSONObject(bodies.poll());
        assertEquals("token-123", body.getString("token"));
        assertEquals("archive", body.getString("action"));
    }

    @Test
    public void unfinishedWorkIsKeptUnderTheTokenScope() throws Exception {
        // A count of one holds the first request at the server until countDown below.
        gate = new CountDownLatch(1);
        tap("read", null, "abcdefghijklmnop", URL, null, null);
        // With no tag, the name uses the token's first 12 characters, so abcdefghijklmnop gives
        // abcdefghijkl.
        CompletableFuture<Result> first = WorkScheduler.getInstance(app).getUniqueWork("na-read-abcdefghijkl");
        assertNotNull(bodies.poll(30, TimeUnit.SECONDS));
        // A second tap while the first is held maps to the same work, so the same future comes
        // back and no second request is made.
        tap("read", null, "abcdefghijklmnop", URL, null, null);
        assertSame(first, WorkScheduler.getInstance(app).getUniqueWork("na-read-abcdefghijkl"));
        gate.countDown();
        assertTrue(first.get(30, TimeUnit.SECONDS) instanceof Success);
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void badPayloadCancelsAndShowsTheFailureNotice() {
        // A missing token still clears the tapped notification, and it posts the trash failure
        // notice for th1.
        tap("trash", null, null, URL, "th1", "t1");
        assertNull(notifications.getNotification("t1", 0));
        assertEquals(app.getString(R.string.notif_failed_trash), failureText("th1"));
        // An action URL on another host schedules no work and adds no notification, so the count
        // stays at the one earlier notice.
        tap("read", null, "token-123", "https://notify.example.org/api/v1/notification-actions", null, "t2");
        assertEquals(1, notifications.size());
        assertNull(WorkScheduler.getInstance(app).getUniqueWork("na-read-t2"));
    }

    @Test
    public void workerResultFollowsTheStatus() {
        // 200 and 409 both count as done.
        for (int code : new int[] {200, 409}) {
            status = code;
            assertTrue(work("archive", URL, 0) instanceof Success);
        }
        // Status 0, 408, 429 and 503 are retried at attempt 9 with no notice, so the count stays
        // at setUp's one notification.
        for (int code : new int[] {0, 408, 429, 503}) {
            status = code;
            assertTrue(work("archive", URL, 9) instanceof Retry);
        }
        assertEquals(1, notifications.size());
        // At attempt 10 the same 503 ends in failure and posts the archive notice.
        assertTrue(work("archive", URL, 10) instanceof Failure);
        assertEquals(app.getString(R.string.notif_failed_archive), failureText("th-archive"));
        status = 404;
        // 404 fails at once, even on the first attempt.
        assertTrue(work("read", URL, 0) instanceof Failure);
        assertEquals(app.getString(R.string.notif_failed_read), failureText("th-read"));
    }

    @Test
    public void workerFailsBadInputWithoutNotice() {
        // copy is not a server action, and the second URL has the wrong path, so both fail before
        // any request and post no notice.
        assertTrue(work("copy", URL, 0) instanceof Failure);
        assertTrue(work("trash", "https://notify.example/other", 0) instanceof Failure);
        assertEquals(1, notifications.size());
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void actionUrlMustBeTheActionEndpoint() {
        // Only https on the default port, with no user info and the exact host and path, passes.
        assertTrue(NotificationActionWorker.isValidActionUrl(URL));
        for (String url : new String[] {null, "http://notify.example/api/v1/notification-actions",
                "https://notify.example:8443/api/v1/notification-actions", "https://user@notify.example/api/v1/notification-actions",
                "https://evil.example/api/v1/notification-actions", "https://notify.example/api/v1/other"}) {
            assertFalse(String.valueOf(url), NotificationActionWorker.isValidActionUrl(url));
        }
    }
}
