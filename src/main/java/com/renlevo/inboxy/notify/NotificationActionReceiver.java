/*
 * Handles notification action intents. A copy action validates the code, places it on the
 * clipboard and cancels the notification. A server action cancels the notification and rejects a
 * missing token or invalid URL with a failure notification. Otherwise it queues one
 * NotificationActionWorker request under a unique name built from the action and scope.
 */
package com.renlevo.inboxy.notify;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.renlevo.inboxy.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import limits.DataLimits;

import lists.RequestLists;

import network.NetworkTypeConfig;

import notifications.NotificationHelper;

import requests.RequestBuilder;

import actions.ActionRules;

import sets.SetUtils;

import specs.WorkSpec;

import work.Constraints;
import work.InputData;
import work.Logger;
import work.WorkRequest;

import workqueue.UniqueWorkEnqueuer;
import workqueue.WorkScheduler;

/**
 * Handles notification action taps: "copy" puts the code on the clipboard; any other action in
 * ActionRules.serverActions is queued as background work.
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getStringExtra("inboxy_action");
        // The tag may be null; it is used both to cancel the notification and to name the queued
        // work.
        String notificationTag = intent.getStringExtra("inboxy_notification_tag");
        if ("copy".equals(action)) {
            String code = intent.getStringExtra("inboxy_code");
            // Codes not matching otpPattern are dropped without feedback.
            if (code == null || !ActionRules.otpPattern.matcher(code).matches()) return;
            ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) return;
            ClipData clipData = ClipData.newPlainText(context.getString(R.string.notif_clip_label), code);
            // EXTRA_IS_SENSITIVE marks the copied code as sensitive, so the system can hide it in
            // clipboard previews.
            PersistableBundle extras = new PersistableBundle();
            extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
            clipData.getDescription().setExtras(extras);
            // A clipboard failure ends handling silently: no toast is shown and the notification
            // stays.
            try {
                clipboardManager.setPrimaryClip(clipData);
            } catch (RuntimeException error) {
                return;
            }
            // From API 33 the system shows its own copy confirmation, so the toast appears only on
            // older versions.
            if (Build.VERSION.SDK_INT < 33) {
                Toast.makeText(context.getApplicationContext(), R.string.notif_code_copied, Toast.LENGTH_SHORT).show();
            }
            NotificationHelper.cancelNotification(context, notificationTag);
            return;
        }
        String token = intent.getStringExtra("inboxy_action_token");
        String url = intent.getStringExtra("inboxy_action_url");
        String threadId = intent.getStringExtra("inboxy_thread_id");
        // Unknown or missing actions return before anything else, leaving the notification in
        // place.
        if (action == null || !ActionRules.serverActions.contains(action)) return;
        // The notification is cancelled before validation, so a rejected request is reported only
        // through the failure notification shown next.
        NotificationHelper.cancelNotification(context, notificationTag);
        if (token == null || url == null || !NotificationActionWorker.isValidActionUrl(url)) {
            NotificationHelper.showFailureNotification(context, action, threadId);
            return;
        }
        Map<String, Object> inputValues = new LinkedHashMap<>();
        inputValues.put("action", action);
        inputValues.put("token", token);
        inputValues.put("url", url);
        inputValues.put("threadId", threadId);
        // The input goes through DataLimits.check before it is attached to the request.
        InputData inputData = new InputData(inputValues); DataLimits.check(inputData);
        RequestBuilder builder = new RequestBuilder(NotificationActionWorker.class);
        builder.workSpec.input = inputData;
        LinkedHashSet triggerSet = new LinkedHashSet<>();
        NetworkTypeConfig networkConfig = new NetworkTypeConfig(null);
        Set triggers = SetUtils.toSet(triggerSet);
        Constraints constraints = new Constraints(networkConfig, 2, false, false, false, false, -1L, -1L, triggers);
        builder.workSpec.constraints = constraints;
        builder.backoffCriteriaSet = true;
        WorkSpec workSpec = builder.workSpec;
        workSpec.backoffPolicy = 1;
        // 30 second backoff, clamped to the allowed range
        long backoffMillis = TimeUnit.SECONDS.toMillis(30L);
        // With 30 seconds, 30000 ms lies between the 10000 ms minimum and the 18000000 ms (five
        // hour) maximum, so neither warning fires and the value is kept as is.
        if (backoffMillis > 18000000L) {
            Logger.get().warning(WorkSpec.TAG, "Backoff delay duration exceeds maximum value");
        }
        if (backoffMillis < 10000L) {
            Logger.get().warning(WorkSpec.TAG, "Backoff delay duration less than minimum value");
        }
        if (backoffMillis < 10000L) {
            backoffMillis = 10000L;
        } else if (backoffMillis > 18000000L) {
            backoffMillis = 18000000L;
        }
        workSpec.backoffDelayDuration = backoffMillis;
        builder.tags.add("inboxy-notification-action");
        WorkRequest workRequest = builder.build();
        // Without a tag, the scope is the first 12 characters of the token, or the whole token if
        // it is shorter. For a token "abcdefghijklmnop", the name becomes "na-" + action +
        // "-abcdefghijkl".
        String scope = notificationTag == null ? token.substring(0, Math.min(12, token.length())) : notificationTag;
        WorkScheduler scheduler = WorkScheduler.getInstance(context);
        String uniqueWorkName = "na-" + action + "-" + scope;
        List requests = RequestLists.listOf(workRequest);
        // Taps that build the same name share one unique work name in the scheduler.
        new UniqueWorkEnqueuer(scheduler, uniqueWorkName, requests).enqueue();
    }
}
