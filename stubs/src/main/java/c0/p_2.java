// Stand-in for androidx.core's NotificationCompat.Builder: builds a real platform Notification.
package c0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

public class p_2 {
    private final Context context;
    private final String channelId;
    private boolean autoCancel;
    private n_2 style;
    public final Notification u = new Notification();
    public int p;
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int j;
    public String n;
    public int q;
    public Notification r;
    public final ArrayList<j> b = new ArrayList<>();

    public p_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        u.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        return text;
    }

    public void c(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void e(n_2 style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(u.when)
                .setSmallIcon(u.icon)
                .setColor(p)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(j)
                .setCategory(n)
                .setVisibility(q)
                .setPublicVersion(r)
                .setAutoCancel(autoCancel)
                .setDefaults(u.defaults);
        if (u.sound != null) {
            builder.setSound(u.sound, u.audioAttributes);
        }
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        for (j action : b) {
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
