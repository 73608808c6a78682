// Stand-in for the Capacitor push-notifications plugin's messaging service: hands each message on to
// the web layer, here the list that a run reads.
package com.capacitorjs.plugins.pushnotifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.v_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessagingService extends Service {
    /** The messages handed to the web layer, oldest first. */
    public static final List<v_2> delivered = new CopyOnWriteArrayList<>();

    public void onMessageReceived(v_2 message) {
        delivered.add(message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
