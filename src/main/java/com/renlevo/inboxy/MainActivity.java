package com.renlevo.inboxy;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.getcapacitor.BridgeActivity;
import com.renlevo.inboxy.widget.InboxyWidgetPlugin;

import notifications.NotificationHelper;

public class MainActivity
extends BridgeActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        // Plugins must be registered before super.onCreate so the bridge sees them at startup.
        this.registerPlugin(InboxyWidgetPlugin.class);
        super.onCreate(bundle);
        // Mark the window secure unless the app is debuggable
        if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        Intent intent = this.getIntent();
        // Opening from a notification tap clears that notification by its tag; a re-creation
        // (rotation, restore) keeps the old intent and clears nothing.
        if (bundle == null && intent != null && intent.hasExtra("inboxy_notification_tag")) {
            NotificationHelper.cancelNotification(this, intent.getStringExtra("inboxy_notification_tag"));
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("inboxy_notification_tag")) {
            NotificationHelper.cancelNotification(this, intent.getStringExtra("inboxy_notification_tag"));
        }
    }
}
