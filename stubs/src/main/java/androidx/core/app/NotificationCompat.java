// Stand-in for androidx.core's NotificationCompat: the builder, which builds a real platform
// Notification, the big text style and the action.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import c0.a0_2;

import java.util.ArrayList;

public class NotificationCompat {
    public static class Builder {
        private final Context context;
        private final String channelId;
        private boolean autoCancel;
        private BigTextStyle style;
        public final Notification mNotification = new Notification();
        public int mColor;
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public int mPriority;
        public String mCategory;
        public int mVisibility;
        public Notification mPublicVersion;
        public final ArrayList<Action> mActions = new ArrayList<>();

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        /**
         * Returns the text as given, while the androidx builder cuts text longer than 5120
         * characters.
         */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text;
        }

        public void setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
        }

        public void setStyle(BigTextStyle style) {
            this.style = style;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(mNotification.when)
                    .setSmallIcon(mNotification.icon)
                    .setColor(mColor)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setPriority(mPriority)
                    .setCategory(mCategory)
                    .setVisibility(mVisibility)
                    .setPublicVersion(mPublicVersion)
                    .setAutoCancel(autoCancel)
                    .setDefaults(mNotification.defaults);
            if (mNotification.sound != null) {
                builder.setSound(mNotification.sound, mNotification.audioAttributes);
            }
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.mBigText));
            }
            for (Action action : mActions) {
                builder.addAction(new Notification.Action.Builder(Icon.createWithResource(context, action.icon.resId),
                        action.title, action.intent)
                        .addExtras(action.extras)
                        .setAllowGeneratedReplies(action.allowGeneratedReplies)
                        .setSemanticAction(action.semanticAction)
                        .setAuthenticationRequired(action.authenticationRequired)
                        .build());
            }
            return builder.build();
        }
    }

    public static class BigTextStyle {
        public CharSequence mBigText;
    }

    public static class Action {
        public final IconCompat icon;
        public final CharSequence title;
        public final PendingIntent intent;
        public final Bundle extras;
        public final boolean allowGeneratedReplies;
        public final int semanticAction;
        public final boolean authenticationRequired;

        /**
         * Remote inputs and showsUserInterface are accepted but dropped, unlike androidx, which
         * keeps them on the action.
         */
        public Action(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, a0_2[] remoteInputs,
                a0_2[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, int semanticAction,
                boolean showsUserInterface, boolean authenticationRequired) {
            this.icon = icon;
            this.title = title;
            this.intent = intent;
            this.extras = extras;
            this.allowGeneratedReplies = allowGeneratedReplies;
            this.semanticAction = semanticAction;
            this.authenticationRequired = authenticationRequired;
        }
    }
}
