/*
 * Thin static wrappers around platform calls: battery and storage constraints for a job, creating
 * and looking up notification channels, and unbuffered-IO detection for a StrictMode thread
 * policy. Lookup and creation use the same literal fallback channel id, so getFallbackChannel
 * finds a channel made by createFallbackChannel and returns null before one exists. createChannel
 * takes the importance first, then the id and the name.
 */
package com.capacitorjs.plugins.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.os.StrictMode;

public abstract class NotificationUtils {
    public static void setBatteryNotLow(JobInfo.Builder builder, boolean bl) {
        builder.setRequiresBatteryNotLow(bl);
    }

    public static void setStorageNotLow(JobInfo.Builder builder, boolean bl) {
        builder.setRequiresStorageNotLow(bl);
    }

    public static NotificationChannel createChannel(int n, String string, String charSequence) {
        return new NotificationChannel(string, charSequence, n);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String charSequence) {
        return new NotificationChannel("fcm_fallback_notification_channel", charSequence,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void noOp() {}

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
