// Stand-in for Firebase's notification-delegation setup task.
package com.getcapacitor.plugin;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import x3.i;

import z1.y_2;

public class d_2 implements Runnable {
    private static final String DELEGATE = "com.google.android.gms";
    private final Context context;
    private final boolean enabled;
    private final i task;

    public d_2(Context context, boolean enabled, i task) {
        this.context = context;
        this.enabled = enabled;
        this.task = task;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 29) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (enabled) {
                manager.setNotificationDelegate(DELEGATE);
            } else if (DELEGATE.equals(manager.getNotificationDelegate())) {
                manager.setNotificationDelegate(null);
            }
        }
        y_2.r(context).edit().putBoolean("proxy_notification_initialized", true).apply();
        task.setResult(null);
    }
}
