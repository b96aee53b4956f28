/*
 * Runs a repeating timer that broadcasts an intent with action KEYS.START_SERVICE once every
 * APIs.time_refresh_token seconds. The timer starts only when the start intent carries
 * KEYS.START_SERVICE as the value of the extra with that same key. The timer is static, so every
 * instance of the service and every start request share it, and onDestroy cancels it.
 * APIs.time_refresh_token must already be filled by ConfigUrlFromFireBase before the start request
 * arrives.
 */
package com.vellelia.truelifelogin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vellelia.truelifelogin.utils.APIs;
import com.vellelia.truelifelogin.utils.KEYS;
import com.vellelia.truelifelogin.utils.Logcat;
import com.vellelia.truelifelogin.utils.TrackingService;

import java.util.Timer;
import java.util.TimerTask;

public class TrueService extends Service {

    /**
     * Static, so a new start request cancels the schedule made by an earlier one instead of adding
     * a second one.
     */
    private static Timer timer = new Timer();
    String TAG = "TrueService";

    public TrueService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder mIBinder = null;
        if (intent.getAction().equals("android.accounts.AccountAuthenticator")) {
            mIBinder = null;
        }
        return mIBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * START_STICKY lets the system restart the service, possibly with a null intent; the null
     * check skips that case and leaves the static timer as it is.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // A missing extra makes getStringExtra return null, and the NullPointerException
                // from equals is caught below and logged.
                if (intent.getStringExtra(KEYS.START_SERVICE).equals(KEYS.START_SERVICE)) {
                    Logcat.i(TrackingService.TAG, "Service Time : " + (APIs.time_refresh_token * 1000));
                    // A cancelled Timer cannot be scheduled again, so the old one is cancelled and
                    // a fresh Timer is built each time.
                    if (timer != null)
                        timer.cancel();
                    timer = new Timer();
                    // The delay and the period are both seconds times 1000, so a value of 300
                    // gives a first broadcast after 300000 ms and one every five minutes after
                    // that. A value of 0 gives a period of 0, which Timer.schedule rejects with
                    // IllegalArgumentException; that exception is caught and logged.
                    timer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           Intent intent = new Intent();
                                           intent.setAction(KEYS.START_SERVICE);
                                           sendBroadcast(intent);
                                       }
                                   },
                            (APIs.time_refresh_token * 1000),
                            (APIs.time_refresh_token * 1000));
                } else {
                    Logcat.i(TrackingService.TAG, "Service : NO ACTION");
                }

            } catch (Exception ex) {
                Logcat.i(TrackingService.TAG, "Service Exception :" + ex.getMessage());
            }
        }
        return START_STICKY;
    }


}
