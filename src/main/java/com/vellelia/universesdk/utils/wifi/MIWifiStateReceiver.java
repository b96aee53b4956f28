/*
 * Forwards Wi-Fi state broadcasts to registered listeners as enabled or disabled callbacks,
 * calling them in the order they were added.
 */
package com.vellelia.universesdk.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class MIWifiStateReceiver extends BroadcastReceiver {
    private static final String TAG = "MIWifiStateReceiver";
    List<MIWifiStateListener> listeners;

    public void setListener(MIWifiStateListener yourListener) {
        if (listeners == null) {
            listeners = new ArrayList<MIWifiStateListener>();
        }
        // No duplicate check is made, so a listener added twice is called twice per broadcast.
        listeners.add(yourListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra reads as WIFI_STATE_UNKNOWN and is therefore
        // reported as disabled.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_UNKNOWN);

        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                wifiStateEnabled();
                break;
            // Every state other than ENABLED, including ENABLING, DISABLING and UNKNOWN, goes to
            // the disabled callbacks, so listeners can hear disabled while Wi-Fi is turning on.
            default:
                wifiStateDisabled();
        }
    }

    /**
     * Public, so callers can fire the enabled callbacks without a broadcast.
     */
    public void wifiStateEnabled() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onWifiEnabled();
        }
    }

    public void wifiStateDisabled() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onWifiDisable();
        }
    }
}
