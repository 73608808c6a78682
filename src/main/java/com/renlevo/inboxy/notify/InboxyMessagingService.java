/*
 * Turns an incoming push message into a locally built mail notification, then passes the message
 * on to the plugin's handler. The local path runs only when the message's field i is still null
 * after the optional fill from its bundle, and the data carries title, threadId and tag. On that
 * path it picks a channel, builds a private notification with a content-free public version, adds
 * up to three action buttons whose data is present, and posts it under the tag. Afterwards the
 * actionToken and actionUrl keys are removed from a copy of the message before the superclass sees
 * it.
 */
package com.renlevo.inboxy.notify;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import actions.ActionRules;
import actions.EventTime;

import c0.a0_2;

import c5.u_2;

import com.capacitorjs.plugins.pushnotifications.MessagingService;
import com.google.firebase.messaging.v_2;
import com.renlevo.inboxy.R;

import app.compat.ContextUtils;

import appsupport.NotificationManagerWrapper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import notifications.NotificationHelper;

import v5.c_2;

public class InboxyMessagingService
extends MessagingService {
    /**
     * Data keys read below as the server-action token and endpoint. If either is present, the
     * forwarded message must be a copy with both removed.
     */
    public static final String[] ACTION_KEYS = {"actionToken", "actionUrl"};

    @Override
    public final void onMessageReceived(v_2 message) {
        Map<String, String> data = message.a();
        // The same bundle supplies the message id here and is copied for forwarding at the end.
        Bundle bundle = message.g;
        // When i is null and c_2.K accepts the bundle, i is filled from that bundle, and the next
        // test then skips the local notification for this message.
        if (message.i == null && c_2.K(bundle)) {
            message.i = new u_2(new c_2(bundle));
        }
        // Title, threadId and tag must all be present. Otherwise nothing is posted here, and the
        // message only takes the forwarding path at the end.
        if (message.i == null && data != null) {
            if (data.containsKey("title") && data.containsKey("threadId") && data.containsKey("tag")) {
                Context context = this.getApplicationContext();
                // google.message_id is preferred, then message_id. With neither, messageId stays
                // null and the tag-based id below is used.
                String messageId = bundle.getString("google.message_id");
                if (messageId == null) {
                    messageId = bundle.getString("message_id");
                }
                int sdk = Build.VERSION.SDK_INT;
                // On API 33 and above, a missing POST_NOTIFICATIONS grant blocks posting outright.
                // Otherwise, and on every lower level, the app-wide notifications-enabled switch
                // decides. For example, SDK 34 with the permission granted but notifications
                // turned off gives false.
                boolean canNotify = sdk >= 33 && ContextUtils.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED
                        ? false
                        : new NotificationManagerWrapper(context).manager.areNotificationsEnabled();
                if (canNotify) {
                    String tag = NotificationHelper.stringOrDefault(data, "tag", "inboxy");
                    String title = NotificationHelper.stringOrDefault(data, "title", "Inboxy");
                    String body = NotificationHelper.stringOrDefault(data, "body", "");
                    String channelId = "inboxy_mail_v2";
                    // Only the three known channel ids are honoured. Any other request, such as
                    // promo, keeps the default inboxy_mail_v2, so the payload can only ever select
                    // one of these three channels.
                    String requestedChannel = NotificationHelper.stringOrDefault(data, "channelId", "inboxy_mail_v2");
                    if ("inboxy_mail_v2".equals(requestedChannel) || "inboxy_mail_system".equals(requestedChannel)
                            || "inboxy_mail_silent".equals(requestedChannel)) {
                        channelId = requestedChannel;
                    }
                    // Runs before posting because on API 26 and above a notification whose channel
                    // does not exist is not shown.
                    NotificationHelper.ensureChannel(context, channelId);
                    // Falls back to inboxy- plus the tag when the message came without an id; tag
                    // t42 gives inboxy-t42. The same id goes into every openIntent call below.
                    String notificationId = messageId == null || messageId.isEmpty() ? "inboxy-".concat(tag) : messageId;
                    // The request code combines the tag with a purpose string, so each kind of
                    // button can get its own code. FLAG_UPDATE_CURRENT replaces the extras of a
                    // matching existing PendingIntent instead of keeping stale ones.
                    PendingIntent tapIntent = PendingIntent.getActivity(context, NotificationHelper.requestCode(tag, "tap"),
                            NotificationHelper.openIntent(context, data, notificationId, false),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    // notification is the builder's own underlying object, so the icon and the
                    // pre-26 sound fields set on it end up in builder.build().
                    Notification notification = builder.mNotification;
                    notification.icon = R.drawable.ic_stat_notify;
                    builder.mColor = Color.parseColor("#7955FF");
                    // Title and body are capped at the library's maximum text length. The big-text
                    // style repeats the body so the expanded view can show more than one line.
                    builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
                    builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(body);
                    builder.setStyle(bigTextStyle);
                    // Auto-cancel removes the notification once its content intent is tapped.
                    builder.setAutoCancel(true);
                    builder.mContentIntent = tapIntent;
                    builder.mCategory = "email";
                    // The silent channel gets low priority and the other two get high. Priority
                    // matters only below API 26, where no channel sets importance.
                    builder.mPriority = "inboxy_mail_silent".equals(channelId)
                            ? Notification.PRIORITY_LOW
                            : Notification.PRIORITY_HIGH;
                    // With private visibility, a secure lock screen shows mPublicVersion instead
                    // of the title and body.
                    builder.mVisibility = Notification.VISIBILITY_PRIVATE;
                    // Lock-screen version without the message content
                    NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(context, channelId);
                    publicBuilder.mNotification.icon = R.drawable.ic_stat_notify;
                    publicBuilder.mColor = Color.parseColor("#7955FF");
                    publicBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(
                            context.getString(R.string.app_name));
                    publicBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(
                            context.getString(R.string.notif_public_text));
                    builder.mPublicVersion = publicBuilder.build();
                    // Below API 26 the sound is set on the notification itself, because channels
                    // own it from API 26 on. chime, which is also the default, plays the bundled
                    // raw resource. system uses the device default sound, and any other value,
                    // such as none, sets no sound.
                    if (sdk < 26) {
                        String sound = NotificationHelper.stringOrDefault(data, "sound", "chime");
                        if ("chime".equals(sound)) {
                            notification.sound = Uri.parse("android.resource://" + context.getPackageName()
                                    + "/raw/inboxy_chime");
                            notification.audioStreamType = Notification.STREAM_DEFAULT;
                            // Audio attributes mark the sound as a notification sonification; the
                            // default stream type is set alongside them.
                            notification.audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                        } else if ("system".equals(sound)) {
                            notification.defaults = Notification.DEFAULT_SOUND;
                        }
                    }
                    String actionToken = data.get("actionToken");
                    String actionUrl = data.get("actionUrl");
                    // Server actions need a non-empty token and an actionUrl that passes
                    // isValidActionUrl. Without both, every server-side button is dropped below.
                    boolean hasServerAction = actionToken != null && !actionToken.isEmpty() && actionUrl != null
                            && NotificationActionWorker.isValidActionUrl(actionUrl);
                    String requestedActions = NotificationHelper.stringOrDefault(data, "actions", "");
                    // Each flag from here records whether the payload carries what one button kind
                    // needs, so a requested button without its data is skipped.
                    String otp = data.get("otp");
                    boolean hasOtp = otp != null && ActionRules.otpPattern.matcher(otp).matches();
                    boolean hasOpenUrl = ActionRules.isValidUrl(data.get("openUrl"));
                    boolean hasTrack = ActionRules.isValidUrl(data.get("track"));
                    boolean hasEventStart = ActionRules.parseEventTime(data.get("eventStart")) != null;
                    String threadId = data.get("threadId");
                    // A thread counts only when it is non-empty and not the literal test, so reply
                    // and calendar buttons are withheld for test messages.
                    boolean hasThread = threadId != null && !threadId.isEmpty() && !"test".equals(threadId);
                    ArrayList<String> actions = new ArrayList<>();
                    // seen drops repeats: a later copy of an action is skipped even if its first
                    // occurrence turned out unusable.
                    Set<String> seen = new LinkedHashSet<>();
                    // Keep at most three distinct, supported and usable actions in request order
                    for (String part : requestedActions.split(",")) {
                        // Names are trimmed and lower-cased with the root locale, so Reply and
                        // reply match. Example: ' Copy,reply,copy,open,track', with an otp, a
                        // thread and an openUrl present, keeps copy, reply and open, then stops
                        // before track. An empty actions value splits into one empty part, which
                        // is skipped.
                        String action = part.trim().toLowerCase(Locale.ROOT);
                        if (action.isEmpty() || !ActionRules.supportedActions.contains(action) || !seen.add(action)) {
                            continue;
                        }
                        boolean available;
                        // calendar needs a parseable eventStart and a real thread, copy a
                        // well-formed otp, open and track a valid URL, and reply a thread. Any
                        // other supported name is treated as a server action and also needs the
                        // token, the URL and membership in serverActions.
                        switch (action) {
                            case "calendar":
                                available = hasEventStart && hasThread;
                                break;
                            case "copy":
                                available = hasOtp;
                                break;
                            case "open":
                                available = hasOpenUrl;
                                break;
                            case "reply":
                                available = hasThread;
                                break;
                            case "track":
                                available = hasTrack;
                                break;
                            default:
                                available = hasServerAction && ActionRules.serverActions.contains(action);
                                break;
                        }
                        if (!available) {
                            continue;
                        }
                        actions.add(action);
                        // Once three usable actions are kept, the scan stops, so later names are
                        // neither checked nor kept.
                        if (actions.size() >= 3) {
                            break;
                        }
                    }
                    // Buttons are built in the kept order. Every case below leaves both input
                    // lists empty, so both array arguments passed to the Action constructor are
                    // null.
                    for (String action : actions) {
                        NotificationCompat.Action notificationAction;
                        switch (action) {
                            case "archive": {
                                String label = context.getString(R.string.notif_action_archive);
                                // Archive, read and trash differ only in label, action name and
                                // semantic action. Each delegates to serverActionIntent with the
                                // token and URL checked above.
                                PendingIntent intent = NotificationHelper.serverActionIntent(context, data, "archive", tag,
                                        actionToken, actionUrl);
                                IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
                                Bundle actionExtras = new Bundle();
                                CharSequence actionTitle = NotificationCompat.Builder.limitCharSequenceLength(label);
                                ArrayList<a0_2> dataOnlyInputs = new ArrayList<>();
                                ArrayList<a0_2> textInputs = new ArrayList<>();
                                a0_2[] dataOnlyArray = dataOnlyInputs.isEmpty() ? null
                                        : dataOnlyInputs.toArray(new a0_2[dataOnlyInputs.size()]);
                                a0_2[] textInputArray = textInputs.isEmpty() ? null
                                        : textInputs.toArray(new a0_2[textInputs.size()]);
                                // After the input arrays come, in order, allowGeneratedReplies,
                                // the semantic action, showsUserInterface and isContextual.
                                // Archive declares no user interface.
                                notificationAction = new NotificationCompat.Action(icon, actionTitle,
                                        intent, actionExtras, textInputArray,
                                        dataOnlyArray, true, Notification.Action.SEMANTIC_ACTION_ARCHIVE, false, false);
                                break;
                            }
                            case "calendar": {
                                // eventStart is parsed again because only its presence was
                                // recorded. A null result gives no button.
                                EventTime start = ActionRules.parseEventTime(data.get("eventStart"));
                                if (start == null) {
                                    notificationAction = null;
                                    break;
                                }
                                boolean allDay = start.allDay;
                                long beginTime = start.epochMillis;
                                EventTime end = ActionRules.parseEventTime(data.get("eventEnd"));
                                Intent intent = new Intent(Intent.ACTION_INSERT,
                                        CalendarContract.Events.CONTENT_URI);
                                // beginTime, endTime, allDay and title are the extra keys the
                                // calendar insert screen reads to prefill the event.
                                intent.putExtra("beginTime", beginTime);
                                long endTime;
                                // Without a later end time the event lasts one day or one hour
                                if (end == null || (endTime = end.epochMillis) <= beginTime) {
                                    // Example: a begin of 1,000,000 ms with no end gives 4,600,000
                                    // for a timed event and 87,400,000 for an all-day one. An end
                                    // equal to the begin is replaced the same way.
                                    endTime = (allDay ? DateUtils.DAY_IN_MILLIS : DateUtils.HOUR_IN_MILLIS) + beginTime;
                                }
                                intent.putExtra("endTime", endTime);
                                if (allDay) {
                                    intent.putExtra("allDay", true);
                                }
                                String eventTitle = data.get("eventTitle");
                                if (eventTitle != null && !eventTitle.isEmpty()) {
                                    intent.putExtra("title", eventTitle);
                                }
                                // The new-task flag is needed to start the activity from outside an
                                // activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent calendarIntent;
                                // If no installed app handles the insert intent, the button opens
                                // this app instead, with the same request code.
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    calendarIntent = PendingIntent.getActivity(context,
                                            NotificationHelper.requestCode(tag, "calendar"), intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    calendarIntent = PendingIntent.getActivity(context,
                                            NotificationHelper.requestCode(tag, "calendar"),
                                            NotificationHelper.openIntent(context, data, notificationId, false),
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                }
                                String label = context.getString(R.string.notif_action_calendar);
                                IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
                                Bundle actionExtras = new Bundle();
                                CharSequence actionTitle = NotificationCompat.Builder.limitCharSequenceLength(label);
                                ArrayList<a0_2> dataOnlyInputs = new ArrayList<>();
                                ArrayList<a0_2> textInputs = new ArrayList<>();
                                a0_2[] dataOnlyArray = dataOnlyInputs.isEmpty() ? null
                                        : dataOnlyInputs.toArray(new a0_2[dataOnlyInputs.size()]);
                                a0_2[] textInputArray = textInputs.isEmpty() ? null
                                        : textInputs.toArray(new a0_2[textInputs.size()]);
                                // showsUserInterface is true because the button opens either a
                                // calendar screen or the app.
                                notificationAction = new NotificationCompat.Action(icon, actionTitle,
                                        calendarIntent, actionExtras, textInputArray,
                                        dataOnlyArray, true, Notification.Action.SEMANTIC_ACTION_NONE, true, false);
                                break;
                            }
                            case "copy": {
                                // The copy button sends a broadcast to NotificationActionReceiver
                                // carrying the otp and the tag. The intent's action string
                                // includes the kind, so it differs from other receiver intents
                                // even under equal request codes.
                                Intent intent = new Intent(context, NotificationActionReceiver.class);
                                intent.setAction("com.renlevo.inboxy.NOTIFICATION_ACTION.copy");
                                intent.putExtra("inboxy_action", "copy");
                                intent.putExtra("inboxy_code", data.get("otp"));
                                intent.putExtra("inboxy_notification_tag", tag);
                                PendingIntent broadcast = PendingIntent.getBroadcast(context,
                                        NotificationHelper.requestCode(tag, "copy"), intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                String label = context.getString(R.string.notif_action_copy);
                                IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
                                Bundle actionExtras = new Bundle();
                                CharSequence actionTitle = NotificationCompat.Builder.limitCharSequenceLength(label);
                                ArrayList<a0_2> dataOnlyInputs = new ArrayList<>();
                                ArrayList<a0_2> textInputs = new ArrayList<>();
                                a0_2[] dataOnlyArray = dataOnlyInputs.isEmpty() ? null
                                        : dataOnlyInputs.toArray(new a0_2[dataOnlyInputs.size()]);
                                a0_2[] textInputArray = textInputs.isEmpty() ? null
                                        : textInputs.toArray(new a0_2[textInputs.size()]);
                                notificationAction = new NotificationCompat.Action(icon, actionTitle,
                                        broadcast, actionExtras, textInputArray,
                                        dataOnlyArray, true, Notification.Action.SEMANTIC_ACTION_NONE, false, true);
                                break;
                            }
                            case "open":
                                // The open and track buttons come from urlAction with the matching
                                // URL field, which isValidUrl has already checked.
                                notificationAction = NotificationHelper.urlAction(context, tag, "open",
                                        data.get("openUrl"), R.string.notif_action_open);
                                break;
                            case "read": {
                                String label = context.getString(R.string.notif_action_read);
                                PendingIntent intent = NotificationHelper.serverActionIntent(context, data, "read", tag,
                                        actionToken, actionUrl);
                                IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
                                Bundle actionExtras = new Bundle();
                                CharSequence actionTitle = NotificationCompat.Builder.limitCharSequenceLength(label);
                                ArrayList<a0_2> dataOnlyInputs = new ArrayList<>();
                                ArrayList<a0_2> textInputs = new ArrayList<>();
                                a0_2[] dataOnlyArray;
                                if (dataOnlyInputs.isEmpty()) {
                                    dataOnlyArray = null;
                                } else {
                                    dataOnlyArray = dataOnlyInputs.toArray(new a0_2[dataOnlyInputs.size()]);
                                }
                                a0_2[] textInputArray = textInputs.isEmpty() ? null
                                        : textInputs.toArray(new a0_2[textInputs.size()]);
                                notificationAction = new NotificationCompat.Action(icon, actionTitle,
                                        intent, actionExtras, textInputArray,
                                        dataOnlyArray, true, Notification.Action.SEMANTIC_ACTION_MARK_AS_READ, false, false);
                                break;
                            }
                            case "reply": {
                                // Reply starts the app through openIntent with its last flag true,
                                // unlike the tap intent's false. No text input is attached to this
                                // button.
                                PendingIntent replyIntent = PendingIntent.getActivity(context,
                                        NotificationHelper.requestCode(tag, "reply"),
                                        NotificationHelper.openIntent(context, data, notificationId, true),
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                String label = context.getString(R.string.notif_action_reply);
                                IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
                                Bundle actionExtras = new Bundle();
                                CharSequence actionTitle = NotificationCompat.Builder.limitCharSequenceLength(label);
                                ArrayList<a0_2> dataOnlyInputs = new ArrayList<>();
                                ArrayList<a0_2> textInputs = new ArrayList<>();
                                a0_2[] dataOnlyArray = dataOnlyInputs.isEmpty() ? null
                                        : dataOnlyInputs.toArray(new a0_2[dataOnlyInputs.size()]);
                                a0_2[] textInputArray = textInputs.isEmpty() ? null
                                        : textInputs.toArray(new a0_2[textInputs.size()]);
                                notificationAction = new NotificationCompat.Action(icon, actionTitle,
                                        replyIntent, actionExtras, textInputArray,
                                        dataOnlyArray, true, Notification.Action.SEMANTIC_ACTION_REPLY, true, false);
                                break;
                            }
                            case "track":
                                notificationAction = NotificationHelper.urlAction(context, tag, "track",
                                        data.get("track"), R.string.notif_action_track);
                                break;
                            case "trash": {
                                String label = context.getString(R.string.notif_action_trash);
                                PendingIntent intent = NotificationHelper.serverActionIntent(context, data, "trash", tag,
                                        actionToken, actionUrl);
                                IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
                                Bundle actionExtras = new Bundle();
                                CharSequence actionTitle = NotificationCompat.Builder.limitCharSequenceLength(label);
                                ArrayList<a0_2> dataOnlyInputs = new ArrayList<>();
                                ArrayList<a0_2> textInputs = new ArrayList<>();
                                a0_2[] dataOnlyArray;
                                if (dataOnlyInputs.isEmpty()) {
                                    dataOnlyArray = null;
                                } else {
                                    dataOnlyArray = dataOnlyInputs.toArray(new a0_2[dataOnlyInputs.size()]);
                                }
                                a0_2[] textInputArray = textInputs.isEmpty() ? null
                                        : textInputs.toArray(new a0_2[textInputs.size()]);
                                notificationAction = new NotificationCompat.Action(icon, actionTitle,
                                        intent, actionExtras, textInputArray,
                                        dataOnlyArray, true, Notification.Action.SEMANTIC_ACTION_DELETE, false, true);
                                break;
                            }
                            default:
                                // A kept name with no case here yields null, and no button is
                                // added for it.
                                notificationAction = null;
                                break;
                        }
                        if (notificationAction != null) {
                            builder.mActions.add(notificationAction);
                        }
                    }
                    // A SecurityException only skips posting; the forwarding below still runs.
                    try {
                        new NotificationManagerWrapper(context).notify(tag, builder.build());
                    } catch (SecurityException e) {
                        // posting is not permitted; the message is still handed on below
                    }
                }
            }
        }
        // Runs for every message, including those that skipped the local notification. Either key
        // alone is enough.
        boolean hasActionKeys = false;
        for (int index = 0; index < ACTION_KEYS.length; index++) {
            hasActionKeys |= message.a().containsKey(ACTION_KEYS[index]);
        }
        // Strip the action credentials before the message reaches the plugin
        v_2 forwarded;
        if (!hasActionKeys) {
            forwarded = message;
        } else {
            try {
                // The bundle is copied through an Intent, so the removals touch only the copy and
                // the original message is unchanged.
                Intent intent = new Intent();
                intent.putExtras(bundle);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (int index = 0; index < ACTION_KEYS.length; index++) {
                        extras.remove(ACTION_KEYS[index]);
                    }
                    // The stripped extras become a new message of the same type for the
                    // superclass.
                    forwarded = new v_2(extras);
                } else {
                    forwarded = null;
                }
            } catch (RuntimeException e) {
                // If copying fails, or yields no extras, forwarded stays null and the superclass
                // does not receive this message, so the action keys are not passed on.
                forwarded = null;
            }
        }
        if (forwarded != null) {
            // The superclass receives the original message when it had no action keys, and
            // otherwise the stripped copy.
            super.onMessageReceived(forwarded);
        }
    }
}
