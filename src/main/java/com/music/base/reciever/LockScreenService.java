/*
 * A started, unbound service whose lifetime bounds one receiver registration. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the screen on and off broadcasts reach
 * it only while the service exists.
 */
package com.music.base.reciever;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps LockScreenReceiver registered for the screen on / off broadcasts, which only a running
 * component can receive.
 */
public class LockScreenService extends Service {
    private LockScreenReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new LockScreenReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // From API 33 the overload with an export flag is used. System broadcasts still arrive at
        // a receiver that is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. Recreation runs
        // onCreate again, which registers the receiver anew.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null, since the service is only started and never bound.
        return null;
    }
}
