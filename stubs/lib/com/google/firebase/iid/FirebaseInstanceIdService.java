/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceIdService (not served on Maven Central): a
 * Service told through onTokenRefresh when the device's push token changes (an Intent with action
 * com.google.firebase.INSTANCE_ID_EVENT).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calls onTokenRefresh on every start, ignoring the intent; Firebase checks it.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
