/*
 * Static helpers for mail notifications: ensureChannel registers a channel on demand, openIntent
 * and serverActionIntent build the tap and quick-action intents, urlAction builds a browser
 * button, and showFailureNotification posts a low-priority hint when a quick action fails. Every
 * PendingIntent takes its request code from requestCode, so each tag and action pair has its own
 * slot. The class also holds utilities that the notification code does not use: SVG path-data
 * parsing, resolving color lists and drawables from resources, wrapping biometric crypto objects,
 * building dependency components, and attaching suppressed throwables, which closeFinally relies
 * on. Its abstract methods are callbacks for subclasses, and none of the static helpers call them.
 */
package notifications;

import a2.u_2;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.security.identity.IdentityCredential;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import appsupport.NotificationManagerWrapper;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import c0.a0_2;

import c5.k_2;
import c5.s_2;

import com.getcapacitor.plugin.d_2;
import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.messaging.x_2;
import com.renlevo.inboxy.MainActivity;
import com.renlevo.inboxy.R;
import com.renlevo.inboxy.notify.NotificationActionReceiver;

import i2.f_2;
import i2.m_2;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import m.l2_2;

import s.g_2;

import s4.e_2;
import s4.l_2;

import x3.i;

import z1.y_2;

public abstract class NotificationHelper {

    public static Context appContext;
    public static Boolean cachedFlag;

    /**
     * Returns early below API 26, when there is no NotificationManager, or when a channel with
     * this id already exists, so repeated calls are cheap and leave an existing channel as it is.
     */
    public static void ensureChannel(final Context context, final String channelId) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        final var nm = context.getSystemService(NotificationManager.class);
        if (nm == null || nm.getNotificationChannel(channelId) != null) {
            return;
        }
        // The silent channel id gets low importance, no vibration and no sound. Every other id
        // gets high importance with vibration.
        final boolean silent = "inboxy_mail_silent".equals(channelId);
        com.capacitorjs.plugins.pushnotifications.NotificationUtils.noOp();
        final NotificationChannel ch = com.capacitorjs.plugins.pushnotifications.NotificationUtils.createChannel(
                silent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH,
                channelId,
                context.getString(R.string.notif_channel_new_mail)
        );
        ch.setDescription(context.getString(R.string.notif_channel_desc));
        ch.enableLights(true);
        // With private lockscreen visibility, the notification shows on a secure lock screen with
        // its content hidden.
        ch.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        ch.setLightColor(Color.parseColor("#7955FF"));
        ch.enableVibration(!silent);
        // Only the v2 mail channel gets the bundled raw chime. An id that is neither v2 nor silent
        // keeps the platform's default channel sound.
        if ("inboxy_mail_v2".equals(channelId)) {
            final var attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            ch.setSound(
                    Uri.parse(
                            "android.resource://"
                                    + context.getPackageName()
                                    + "/raw/inboxy_chime"
                    ),
                    attrs
            );
        } else if (silent) {
            // A null sound and null attributes clear the default sound, so the low-importance
            // channel stays silent.
            ch.setSound(null, null);
        }
        // The channel is registered once. Later calls find it through getNotificationChannel and
        // return before this point.
        nm.createNotificationChannel(ch);
    }

    /**
     * Reads the Firebase notification-delegation flag from the manifest meta-data
     * (defaulting to true) and applies it, unless the proxy setup was already done.
     */
    public static void setupNotificationDelegation(final Context context) {
        // All of the work is gated by the boolean read from y_2.r(context) under the initialized
        // key. This method never sets that flag.
        if (!y_2.r(context).getBoolean("proxy_notification_initialized", false)) {
            // Stays true when the meta-data key is absent, when metaData is null, or when the
            // package lookup fails.
            boolean delegationAllowed = true;
            try {
                final var appCtx = context.getApplicationContext();
                final var pm = appCtx.getPackageManager();
                if (pm != null) {
                    final var appInfo = pm.getApplicationInfo(appCtx.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        delegationAllowed = appInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {}

            // From API 29 the flag is applied by running d_2 synchronously on this thread with a
            // new i. Older platforms call f_2.m(null) instead.
            if (Build.VERSION.SDK_INT >= 29) {
                final var tcs = new i();
                new d_2(context, delegationAllowed, tcs).run();
            } else {
                f_2.m(null);
            }
        }
    }

    // Font scale from which the text size counts as large
    private static final float FONT_SCALE_X_LARGE = 1.3f;

    // Intent actions and extras used by notification taps and action buttons
    private static final String ACTION_NOTIFICATION = "com.renlevo.inboxy.NOTIFICATION_ACTION.";
    private static final String ACTION_NOTIFICATION_OPEN = "com.renlevo.inboxy.OPEN_THREAD";
    private static final String ACTION_NOTIFICATION_REPLY = "com.renlevo.inboxy.REPLY";
    /**
     * Extra key used by openIntent, serverActionIntent and NotificationActionReceiver intents to
     * carry the notification tag.
     */
    public static final String EXTRA_NOTIFICATION_TAG = "inboxy_notification_tag";

    /**
     * The bound is inclusive: a font scale of 1.3 counts as large, while 1.15 does not.
     */
    public static boolean isLargeFontScale(final Context context) {
        return context.getResources().getConfiguration().fontScale >= FONT_SCALE_X_LARGE;
    }

    /**
     * UserManager reports false while the device is in direct boot before the first unlock, when
     * credential-protected storage cannot be read.
     */
    public static boolean isUserUnlocked(final Context context) {
        final var um = context.getSystemService(UserManager.class);
        return um.isUserUnlocked();
    }

    /**
     * Build the MainActivity intent for a tapped notification. The payload is copied
     * into extras, except the action token and action URL.
     */
    public static Intent openIntent(final Context ctx, final Map<String, String> data, final String messageId, final boolean isReply) {
        // NEW_TASK allows the start from a non-activity context. SINGLE_TOP makes a MainActivity
        // already on top receive the intent instead of stacking a second copy.
        final var intent = new Intent(ctx, MainActivity.class);
        intent.setAction(isReply ? ACTION_NOTIFICATION_REPLY : ACTION_NOTIFICATION_OPEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("google.message_id", messageId);
        // Every payload entry except the action token and URL is copied before the reply extras
        // are set. If isReply is true and a threadId exists, any "reply" or "href" entries from
        // the payload are overwritten below.
        for (final var entry : data.entrySet()) {
            if ("actionToken".equals(entry.getKey()) || "actionUrl".equals(entry.getKey())) {
                continue;
            }
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        final var threadId = data.get("threadId");
        // Example: threadId "42" with isReply gives href "/thread/42?reply=1". Without a threadId
        // the reply extras are skipped, but the intent action is still REPLY.
        if (isReply && threadId != null) {
            intent.putExtra("reply", "1");
            intent.putExtra("href", "/thread/" + threadId + "?reply=1");
        }
        // If the payload has no "tag", a null extra is stored under this key.
        intent.putExtra(EXTRA_NOTIFICATION_TAG, data.get("tag"));
        return intent;
    }

    /**
     * PendingIntent request code derived from the tag and an action key.
     */
    public static int requestCode(final String tag, final String actionSuffix) {
        // Example: tag "t1" and suffix "archive" hash the string "t1|archive". Each button on one
        // notification gets its own code, so FLAG_UPDATE_CURRENT does not replace one button's
        // extras with another's. A null tag hashes as "null|archive".
        return (tag + "|" + actionSuffix).hashCode();
    }

    /**
     * Walks up the view hierarchy, sums the parents' elevation and hands it to the
     * drawable when its elevation overlay is enabled.
     */
    public static void setParentAbsoluteElevation(final View view, final MaterialShapeDrawable drawable) {
        final ElevationOverlayProvider elevationOverlay = drawable.drawableState.elevationOverlayProvider;
        if (elevationOverlay != null && elevationOverlay.elevationOverlayEnabled) {
            ViewParent parent = view.getParent();
            float elevation = 0.0F;
            // Stops at the first parent that is not a View, which is the root of the window.
            // Example: parents with elevations 2f and 4f give 6f.
            for (; parent instanceof View; parent = parent.getParent()) {
                elevation += ((View) parent).getElevation();
            }
            final MaterialShapeDrawable.MaterialShapeDrawableState state = drawable.drawableState;
            // updateZ runs only when the sum has changed, so an unchanged hierarchy triggers no
            // further work.
            if (state.parentAbsoluteElevation != elevation) {
                state.parentAbsoluteElevation = elevation;
                drawable.updateZ();
            }
        }
    }

    /**
     * Build a quick-action PendingIntent for NotificationActionReceiver carrying the
     * action, its token and URL, the thread id and the notification tag.
     */
    public static PendingIntent serverActionIntent(final Context ctx, final Map<String, String> data, final String action, final String tag, final String token, final String url) {
        // FLAG_IMMUTABLE fixes the extras when the intent is created. FLAG_UPDATE_CURRENT
        // refreshes the token and URL when the same tag and action pair is built again under the
        // same request code.
        final var intent = new Intent(ctx, NotificationActionReceiver.class);
        intent.setAction(ACTION_NOTIFICATION + action);
        intent.putExtra("inboxy_action", action);
        intent.putExtra("inboxy_action_token", token);
        intent.putExtra("inboxy_action_url", url);
        // Stores null when the payload has no threadId.
        intent.putExtra("inboxy_thread_id", data.get("threadId"));
        intent.putExtra(EXTRA_NOTIFICATION_TAG, tag);
        return PendingIntent.getBroadcast(ctx, requestCode(tag, action), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Best-effort "this action failed" hint, posted on the SILENT channel only.
     */
    public static void showFailureNotification(final Context ctx, final String action, final String tag) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip this
        // check.
        if (Build.VERSION.SDK_INT >= 33 && app.compat.ContextUtils.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!new NotificationManagerWrapper(ctx).manager.areNotificationsEnabled()) {
            return;
        }
        // The tag is needed because it forms the notification tag, the message id, the threadId
        // and the href below.
        if (tag == null) {
            return;
        }
        // On API 26 and later a notification posted to a missing channel is not shown, so the
        // silent channel is created first.
        ensureChannel(ctx, "inboxy_mail_silent");
        final var intent = new Intent(ctx, MainActivity.class);
        intent.setAction(ACTION_NOTIFICATION_OPEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the hint opens the thread named by the tag. For tag "42" the message id is
        // "inboxy-failed-42" and the href is "/thread/42".
        intent.putExtra("google.message_id", "inboxy-failed-" + tag);
        intent.putExtra("threadId", tag);
        intent.putExtra("href", "/thread/" + tag);
        final var pi = PendingIntent.getActivity(ctx, requestCode(tag, "failed"), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // "trash" and "archive" have their own texts. Any other action, including null, falls back
        // to the read-failure text.
        final int textRes = "trash".equals(action)
                ? R.string.notif_failed_trash
                : "archive".equals(action)
                ? R.string.notif_failed_archive
                : R.string.notif_failed_read;
        final var text = ctx.getString(textRes);
        final var builder = new NotificationCompat.Builder(ctx, "inboxy_mail_silent");
        builder.mNotification.icon = R.drawable.ic_stat_notify;
        builder.mColor = Color.parseColor("#7955FF");
        // limitCharSequenceLength caps the length of each text field the same way the builder's
        // setters do, because these fields are assigned directly.
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(ctx.getString(R.string.app_name));
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(text);
        final var style = new NotificationCompat.BigTextStyle();
        style.mBigText = NotificationCompat.Builder.limitCharSequenceLength(text);
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.mContentIntent = pi;
        // Low priority matches the silent channel's importance on devices older than API 26, where
        // channels do not apply.
        builder.mPriority = Notification.PRIORITY_LOW;
        try {
            // The "failed-" prefix keeps this hint apart from a notification posted under the
            // plain tag. A SecurityException is swallowed, because the hint is optional.
            new NotificationManagerWrapper(ctx).notify("failed-" + tag, builder.build());
        } catch (final SecurityException ignored) {
        }
    }

    /**
     * Build an action button that opens the link in the system browser via
     * ACTION_VIEW. Returns null when the link is not accepted.
     */
    public static NotificationCompat.Action urlAction(final Context ctx, final String tag, final String actionKey,
            final String url, final int labelRes) {
        // Returns null when ActionRules.isValidUrl rejects the URL, so callers must handle a missing button.
        if (!actions.ActionRules.isValidUrl(url)) {
            return null;
        }
        // The URL is trimmed only here, after isValidUrl has seen the untrimmed value.
        // CATEGORY_BROWSABLE limits the target to activities that accept links opened from a
        // browser.
        final var viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the tag and actionKey, so two URL buttons on one
        // notification need different keys to keep separate intents.
        final var pi = PendingIntent.getActivity(ctx, requestCode(tag, actionKey), viewIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final String label = ctx.getString(labelRes);
        final IconCompat icon = IconCompat.b(R.drawable.ic_stat_notify);
        final Bundle extras = new Bundle();
        final CharSequence title = NotificationCompat.Builder.limitCharSequenceLength(label);
        // Both lists stay empty, so both arrays below end up null and the button has no remote
        // input.
        final ArrayList<a0_2> dataOnlyRemoteInputs = new ArrayList<>();
        final ArrayList<a0_2> remoteInputs = new ArrayList<>();
        final a0_2[] dataOnlyRemoteInputArray = dataOnlyRemoteInputs.isEmpty()
                ? null
                : dataOnlyRemoteInputs.toArray(new a0_2[dataOnlyRemoteInputs.size()]);
        final a0_2[] remoteInputArray = !remoteInputs.isEmpty()
                ? remoteInputs.toArray(new a0_2[remoteInputs.size()])
                : null;
        // The trailing arguments allow generated replies, set no semantic action, mark the action
        // as showing user interface, and mark it as not contextual.
        return new NotificationCompat.Action(icon, title, pi, extras, remoteInputArray, dataOnlyRemoteInputArray, true,
                Notification.Action.SEMANTIC_ACTION_NONE, true, false);
    }

    /**
     * The identity check is needed because Throwable.addSuppressed throws IllegalArgumentException
     * when a throwable would suppress itself. Below API 19 the reflected method from g6.a_2.a is
     * used and skipped when null. A null h6.a_2.a takes the direct call. Any failure, including
     * reflection errors, is rethrown unchecked.
     */
    public static void addSuppressed(final Throwable exception, final Throwable suppressed) {
        try {
            if (exception != suppressed) {
                final Integer sdkVersion = h6.a_2.a;
                if (sdkVersion != null && sdkVersion.intValue() < 19) {
                    // Older platforms: go through the reflected method, if present
                    final Method addSuppressedMethod = g6.a_2.a;
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(exception, suppressed);
                    }
                } else {
                    exception.addSuppressed(suppressed);
                }
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps whichever crypto primitive is set into a framework CryptoObject.
     */
    public static BiometricPrompt.CryptoObject wrapCryptoObject(final i2.i cryptoObject) {
        // Checks a cipher, then a signature, then a mac, then an identity credential, and the
        // first one that is non-null wins. The identity-credential constructor exists only from
        // API 30. The method returns null when nothing is set.
        if (cryptoObject == null) {
            return null;
        }
        final Cipher cipher = cryptoObject.b;
        if (cipher != null) {
            return new BiometricPrompt.CryptoObject(cipher);
        }
        final Signature signature = cryptoObject.a;
        if (signature != null) {
            return new BiometricPrompt.CryptoObject(signature);
        }
        final Mac mac = cryptoObject.c;
        if (mac != null) {
            return new BiometricPrompt.CryptoObject(mac);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            final IdentityCredential identityCredential = cryptoObject.d;
            if (identityCredential != null) {
                return new BiometricPrompt.CryptoObject(identityCredential);
            }
        }
        return null;
    }

    /**
     * Cancels notification id 0 under this tag. Null or empty tags are ignored. The failure hint
     * posted under "failed-" plus the tag is not cancelled by this call.
     */
    public static void cancelNotification(final Context ctx, final String tag) {
        if (tag != null && !tag.isEmpty()) {
            new NotificationManagerWrapper(ctx).manager.cancel(tag, 0);
        }
    }

    /**
     * Closes the resource; a failure while closing is attached to the given cause.
     */
    public static final void closeFinally(final Closeable closeable, final Throwable cause) {
        // A null closeable does nothing. With no cause, an exception from close propagates,
        // rethrown unchecked. With a cause, the close exception is attached to the cause and
        // swallowed, so the caller's original exception is the one that surfaces.
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (final Throwable closeException) {
                    addSuppressed(cause, closeException);
                }
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parses SVG-style path data into nodes, one per command letter.
     */
    public static g0.e_2[] parsePathData(final String pathData) {
        // Trace for "M1,2L3 4z": the segments "M1,2" and "L3 4" give nodes M[1,2] and L[3,4], and
        // the single trailing "z" is added by the check after the loop. An empty string yields an
        // empty array.
        final var list = new ArrayList<g0.e_2>();
        int start = 0;
        int end;
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; exponent markers are not commands
            for (; end < pathData.length(); end++) {
                final char c = pathData.charAt(end);
                // Each product is zero or negative only for a letter from 'A' to 'Z' or from 'a'
                // to 'z'. 'e' and 'E' are excluded so that "1e-3" is not split.
                if (((c - 90) * (c - 65) <= 0 || (c - 122) * (c - 97) <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            final var substring = pathData.substring(start, end).trim();
            if (!substring.isEmpty()) {
                float[] parseNumberList;
                // The close-path commands z and Z take no numbers.
                if (substring.charAt(0) != 'z' && substring.charAt(0) != 'Z') {
                    try {
                        // A segment can hold no more numbers than characters, so its length is a
                        // safe upper bound. copyFloatArray trims the result to count afterwards.
                        final var fArr = new float[substring.length()];
                        final int length = substring.length();
                        int count = 0;
                        int pos = 1;
                        while (pos < length) {
                            boolean lastWasExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean nextStartsHere = false;
                            int numberEnd;
                            for (numberEnd = pos; numberEnd < substring.length(); numberEnd++) {
                                final char c = substring.charAt(numberEnd);
                                if (c == ' ') {
                                    lastWasExponent = false;
                                    endOfNumber = true;
                                } else if (c == 'E' || c == 'e') {
                                    lastWasExponent = true;
                                } else {
                                    switch (c) {
                                        case ',':
                                            endOfNumber = true;
                                            break;
                                        // Example: "1-2" splits into 1 and -2, while in "1e-2" the
                                        // minus follows the exponent and stays in one number.
                                        case '-':
                                            // A minus not following an exponent starts the next number
                                            if (numberEnd != pos && !lastWasExponent) {
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                            }
                                            break;
                                        // Example: "0.5.5" parses as 0.5 and .5.
                                        case '.':
                                            // A second dot starts the next number
                                            if (!seenDot) {
                                                seenDot = true;
                                            } else {
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    lastWasExponent = false;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            if (pos < numberEnd) {
                                fArr[count] = Float.parseFloat(substring.substring(pos, numberEnd));
                                count++;
                            }
                            // When the delimiter begins the next number, it is not skipped. Spaces
                            // and commas are skipped.
                            pos = nextStartsHere ? numberEnd : numberEnd + 1;
                        }
                        parseNumberList = copyFloatArray(fArr, count);
                    } catch (final NumberFormatException e) {
                        // The message names the segment that failed to parse.
                        throw new RuntimeException("error in parsing \"" + substring + "\"", e);
                    }
                } else {
                    parseNumberList = new float[0];
                }
                list.add(new g0.e_2(substring.charAt(0), parseNumberList));
            }
            start = end;
        }
        // A final command letter with nothing after it, such as the closing "z", never becomes a
        // substring inside the loop and is added here.
        if (end - start == 1 && start < pathData.length()) {
            list.add(new g0.e_2(pathData.charAt(start), new float[0]));
        }
        return list.toArray(new g0.e_2[0]);
    }

    /**
     * Pads with zeros or truncates. For example, [1,2,3] with a length of 5 gives [1,2,3,0,0], and
     * with a length of 2 gives [1,2]. A negative length throws.
     */
    public static float[] copyFloatArray(final float[] floatArray, final int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        final int length = floatArray.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        final int copyLength = Math.min(newLength, length);
        final float[] dest = new float[newLength];
        System.arraycopy(floatArray, 0, dest, 0, copyLength);
        return dest;
    }

    /**
     * Builds a new array, in which each slot holds a new g0.e_2 constructed from the input element
     * at the same index.
     */
    public static g0.e_2[] deepCopyPath(final g0.e_2[] array) {
        final var nodes = new g0.e_2[array.length];
        for (int i = 0; i < array.length; i++) {
            nodes[i] = new g0.e_2(array[i]);
        }
        return nodes;
    }

    /**
     * True when src equals str, or when src is str (trimmed) wrapped in a single
     * outer pair of parentheses.
     */
    public static boolean matchesPattern(final String src, final String str) {
        // Example: "( abc )" matches "abc", and "((abc))" matches "(abc)". "(a)(b)" fails, because
        // the depth returns to zero at index 2 before the last character, and "((a)" fails because
        // its depth ends at 1.
        if (src.equals(str)) {
            return true;
        }
        if (src.length() == 0) {
            return false;
        }
        int length = 0;
        // The counter always equals i, so it serves both as the first-character check and as the
        // position compared with the last index.
        int charSequence = 0;
        for (int i = 0; i < src.length(); i++) {
            final char char1 = src.charAt(i);
            if (charSequence == 0 && char1 != '(') {
                return false;
            }
            if (char1 == '(') {
                length++;
            } else if (char1 == ')' && --length == 0 && charSequence != src.length() - 1) {
                return false;
            }
            charSequence++;
        }
        if (length != 0) {
            return false;
        }
        final String inner = src.substring(1, src.length() - 1);
        // Trim whitespace and space characters from both ends
        int trimStart = 0;
        int trimEnd = inner.length() - 1;
        boolean startFound = false;
        // The start is trimmed first, then the end. isSpaceChar also catches no-break spaces,
        // which Character.isWhitespace does not report.
        while (trimStart <= trimEnd) {
            final char c = inner.charAt(startFound ? trimEnd : trimStart);
            final boolean blank = Character.isWhitespace(c) || Character.isSpaceChar(c);
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    trimStart++;
                }
            } else {
                if (!blank) {
                    break;
                }
                trimEnd--;
            }
        }
        return inner.subSequence(trimStart, trimEnd + 1).toString().equals(str);
    }

    /**
     * Component that provides a fixed v5.a_2 built from the two given values.
     */
    public static c5.b_2 createDataComponent(String packageName, String appIdentifier) {
        // The first set given to c5.b_2 holds only v5.a_2's entry from s_2.a. The second and third
        // sets are empty, and the first two are passed as fresh copies.
        u_2 factory = new u_2(1, new v5.a_2(packageName, appIdentifier));
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = new HashSet();
        HashSet hashSet3 = new HashSet();
        hashSet.add(s_2.a(v5.a_2.class));
        return new c5.b_2(null, new HashSet(hashSet), new HashSet(hashSet2), 0, 1, factory, hashSet3);
    }

    /**
     * Only 1 yields e_2. Zero and every other value, for example 2 or -1, yield l_2.
     */
    public static f_2 createStrategyFor(final int i) {
        if (i == 0) {
            return new l_2();
        }
        if (i != 1) {
            return new l_2();
        }
        return new e_2();
    }

    public static c5.b_2 createComponent(final String str,
                                          final androidx.core.view.h_2 proxyFactory) {
        final Class<?>[] interfaces = new Class[0];
        final HashSet hashSet = new HashSet();
        final HashSet hashSet2 = new HashSet();
        final HashSet hashSet3 = new HashSet();
        hashSet.add(s_2.a(v5.a_2.class));
        // The interfaces array is empty, so this loop adds nothing and only v5.a_2 is provided.
        for (final Class<?> clazz : interfaces) {
            z4.b_2.d("Null interface", clazz);
            hashSet.add(s_2.a(clazz));
        }
        final k_2 contextDependency = k_2.a(Context.class);
        // Adds Context as the single dependency after checking that its target is not among the
        // provided types.
        if (hashSet.contains(contextDependency.a)) {
            throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
        }
        hashSet2.add(contextDependency);
        final com.google.firebase.messaging.h_2 factory = new com.google.firebase.messaging.h_2(2, str, proxyFactory);
        final HashSet hashSet4 = new HashSet(hashSet);
        final HashSet hashSet5 = new HashSet(hashSet2);
        return new c5.b_2(null, hashSet4,
                hashSet5, 0, 1,
                factory
                , hashSet3);
    }

    /**
     * An empty string counts as missing. With {"a": ""}, a lookup of "a" returns the default.
     */
    public static String stringOrDefault(Map<String, String> map, String str, String defaultValue) {
        String value = map.get(str);

        if (value != null && !value.isEmpty()) {
            return value;
        }

        return defaultValue;
    }

    /**
     * Each call generates an AES/CBC/PKCS7 key under the fixed "androidxBiometric" alias in
     * AndroidKeyStore, reads it back, and returns a cipher initialized to encrypt with it. The
     * checked failures listed are logged and give null, while unchecked exceptions propagate.
     */
    public static i2.i createFakeCryptoObject() {
        try {

            final var keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with a null parameter, before getKey can be used.
            keyStore.load(null);
            final var builder = new KeyGenParameterSpec.Builder("androidxBiometric",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            final var keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
            final var secretKey = (SecretKey) keyStore.getKey("androidxBiometric", null);
            final var cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return new i2.i(cipher);
        } catch (final NoSuchPaddingException
                       | NoSuchAlgorithmException
                       | CertificateException
                       | KeyStoreException
                       | InvalidKeyException
                       | InvalidAlgorithmParameterException
                       | UnrecoverableKeyException
                       | IOException
                       | NoSuchProviderException e) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
            return null;
        }
    }

    public static ColorStateList getColorStateList(final Context context,
                                                    final TypedArray typedArray, final int i) {
        // If the attribute has no value, TypedArray returns null here.
        if (!typedArray.hasValue(i)) {
            return typedArray.getColorStateList(i);
        }

        final int resourceId = typedArray.getResourceId(i, 0);

        // A referenced resource is resolved through ContextUtils.getColorStateList first, with a fallback to the typed
        // array when that yields null.
        if (resourceId != 0) {
            final var colorStateList = app.compat.ContextUtils.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }

        return typedArray.getColorStateList(i);
    }

    public static ColorStateList getColorStateListCompat(final Context context,
                                                          final m_2 m2, final int i) {
        // Same flow as getColorStateList, except that the attributes are read from m2's typed
        // array and the fallbacks go through m2.q.
        final var typedArray = m2.i_2;
        if (!typedArray.hasValue(i)) {
            return m2.q(i);
        }

        final int resourceId = typedArray.getResourceId(i, 0);

        // A referenced resource is resolved through ContextUtils.getColorStateList first, with a fallback to m2.q when
        // that yields null.
        if (resourceId != 0) {
            final var colorStateList = app.compat.ContextUtils.getColorStateList(context, resourceId);

            if (colorStateList != null) {
                return colorStateList;
            }
        }

        return m2.q(i);
    }

    public static Drawable getDrawable(final Context context, final int resId) {
        return l2_2.b().c(context, resId);
    }

    /**
     * A non-zero resource id is resolved through getDrawable(context, resId) first. A missing
     * value, an id of 0, or a null result falls back to the typed array's own drawable.
     */
    public static Drawable getDrawable(final Context context, final TypedArray typedArray, final int i) {
        if (typedArray.hasValue(i)) {
            final int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                final Drawable drawable = getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Subclass callbacks. The few methods that have bodies do nothing or return 0 unless they are
     * overridden.
     */
    public abstract void onSelectionChanged(g_2 nodeInfo, g_2 state);

    public abstract void onScrollStateChanged(int idleState);

    public abstract void setExpanded(boolean collapsed);

    public void setVisibleState(boolean visible) {

    }

    public abstract void onEnabledChanged(boolean enabled);

    public abstract void onUncaughtError(g_2 nodeInfo, Thread thrownThread);

    public abstract void setActive(boolean disabled);

    public abstract void onViewFling(View view, float velocityX, float velocityY);

    public abstract void onDragStateChanged(int state);

    public abstract void onEdgeTouched(int edgeFlags);

    public void onViewCaptured(View clickedView, int pointerId) {

    }

    public abstract void onViewPositionChanged(View view, int left, int top);

    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public int getViewVerticalDragRange() {
        return 0;
    }

   public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilterArr);

   public abstract ViewPropertyAnimator animateViewOffset(View view, int right);

   public abstract int clampViewPositionHorizontal(View child, int left);

   public abstract int clampViewPositionVertical(View child, int y);

   public abstract int getMarginsFor(View view, ViewGroup.MarginLayoutParams marginLayoutParams);

   public abstract int getMaxDragRange();

   public abstract boolean onTransitionStart(s.h_2 h_2Var, s.d_2 d_2Var, s.d_2 d_2Var2);

   public abstract boolean onTransitionState(s.h_2 h_2Var, g_2 g_2Var, g_2 g_2Var2);

   public abstract boolean onTransitionValue(s.h_2 h_2Var, Object obj, Object obj2);

   public abstract boolean tryCaptureView(View child, int pointerId);

    public abstract boolean isDragAllowed();

   public abstract void onFailure(Throwable th);

   public abstract void onMessageReceived(x_2 x_2Var);

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Generics are erased, so the cast does not check anything at runtime and a checked
        // exception passes without being declared. The RuntimeException return type lets callers
        // write "throw sneakyThrow(t)" so the compiler knows that path ends, although the method
        // never returns.
        throw (T) thrown;
    }

}
