/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served on Maven Central):
 * a Service that hands each message delivered to it (an Intent with action
 * com.google.firebase.MESSAGING_EVENT and the message in its extras) to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Delivers on the main thread for any action; Firebase uses a worker thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
