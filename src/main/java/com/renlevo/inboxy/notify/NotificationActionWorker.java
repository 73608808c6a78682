/*
 * Carries out a server notification action in the background. It validates its input again, posts
 * the token and action as JSON to the action URL, and maps the HTTP status to success, retry or
 * failure. isValidActionUrl is also used by the receiver before queuing, and buildOrigin supplies
 * the origin it compares.
 */
package com.renlevo.inboxy.notify;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import notifications.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import actions.ActionRules;

import work.Failure;
import work.InputData;
import work.Result;
import work.Retry;
import work.Success;

public class NotificationActionWorker extends Worker {
    public NotificationActionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static boolean isValidActionUrl(String candidate) {
        try {
            Uri uri = Uri.parse(candidate);
            return uri.getHost() != null && uri.getUserInfo() == null && "/api/v1/notification-actions".equals(uri.getPath())
                && buildOrigin(uri).equals("https://notify.example".toLowerCase(Locale.ROOT)) && "https".equals(uri.getScheme());
        } catch (Exception error) {
            // Any exception while parsing or inspecting the URL counts as invalid.
            return false;
        }
    }

    public static String buildOrigin(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        int port = uri.getPort();
        return port > 0 ? scheme + "://" + host + ":" + port : scheme + "://" + host;
    }

    public static int postAction(String url, String token, String action) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Redirects are not followed, so a 3xx status reaches doWork as is and ends as a
            // failure.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("content-type", "application/json; charset=utf-8");
            connection.setRequestProperty("accept", "application/json");
            JSONObject body = new JSONObject();
            // A JSON error becomes an IOException, so callers handle a single exception type.
            try {
                body.put("token", token);
                body.put("action", action);
            } catch (JSONException error) {
                throw new IOException("json");
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // Fixed-length streaming sends exactly the byte count of the UTF-8 body.
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @NonNull
    @Override
    public final Result doWork() {
        InputData input = getInputData();
        String action = input.getString("action");
        String token = input.getString("token");
        String url = input.getString("url");
        String threadId = input.getString("threadId");
        // Input failing these checks ends as Failure with no failure notification.
        if (action == null || !ActionRules.serverActions.contains(action) || token == null || url == null || !isValidActionUrl(url)) {
            return new Failure();
        }
        int statusCode;
        try {
            statusCode = postAction(url, token, action);
        } catch (IOException error) {
            // -1 marks a network or I/O failure, so it joins the retryable statuses below.
            statusCode = -1;
        }
        // A 409 counts as success along with 200.
        if (statusCode == 200 || statusCode == 409) {
            return new Success();
        }
        // Retries on -1, 408, 429 and any 5xx while fewer than 10 attempts have run. For example,
        // a 503 at run attempt count 9 retries, while at count 10 it falls through to the failure
        // notification.
        boolean scheduleRetry = statusCode == -1 || statusCode == 408 || statusCode == 429 || statusCode >= 500;
        if (scheduleRetry && getRunAttemptCount() < 10) {
            return new Retry();
        }
        NotificationHelper.showFailureNotification(getApplicationContext(), action, threadId);
        return new Failure();
    }
}
