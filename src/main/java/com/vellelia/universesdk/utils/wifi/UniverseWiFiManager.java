/*
 * Works through the application context's WifiManager. It checks the current connection by SSID,
 * reads cached scan results, adds and enables an open configuration, and forgets that
 * configuration again. Results come back in a fresh UniverseWiFiManagerData through
 * wifiManagerPackageCallback. A join is asynchronous: it registers a connectivity receiver and a
 * main-thread timeout, and whichever of the two ends the wait first removes the receiver and
 * reports.
 */
package com.vellelia.universesdk.utils.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.vellelia.universesdk.models.AnalyticsTracker;

/**
 * Finds and joins the open TrueWiFi network through the platform's WifiManager.
 */
public class UniverseWiFiManager {
    public static final String TRUE_WIFI_SSID = "TrueWiFi";
    /** How long a join waits for the connection change before it is checked again. */
    private static final long CONNECT_WAIT_MILLIS = 15000;

    private final Context context;
    private final WifiManager wifiManager;

    public UniverseWiFiManager(Context context) {
        // The application context is kept, so neither the manager nor the receiver registered
        // during a join holds an activity alive.
        this.context = context.getApplicationContext();
        // May be null; each public method checks for that before using it.
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    private boolean isConnectedTrueWifi() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // getSSID reports a UTF-8 name wrapped in double quotes, so the constant is quoted before
        // comparing. No connection, or an unknown SSID, simply fails the match.
        return info != null && ("\"" + TRUE_WIFI_SSID + "\"").equals(info.getSSID());
    }

    /**
     * Reports synchronously. With no WifiManager it calls onFailure with every flag false.
     * Otherwise it calls onSuccess with isTrueWifiConnected set, and with isStatus true when the
     * device is connected or the last scan listed the network.
     */
    public void wifiManagerGetIsConnectedTrueWiFi(UniverseWiFiManagerCallBack.wifiManagerPackageCallback callback) {
        UniverseWiFiManagerData data = new UniverseWiFiManagerData();
        if (wifiManager == null) {
            callback.onFailure(data);
            return;
        }
        data.isTrueWifiConnected = isConnectedTrueWifi();
        // Short-circuits: when already connected, isStatus is true and the scan results are never
        // read.
        data.isStatus = data.isTrueWifiConnected || wifiManagerScanTrueWifi().isStatus;
        callback.onSuccess(data);
    }

    /** isStatus tells whether the last scan saw TrueWiFi. */
    public UniverseWiFiManagerData wifiManagerScanTrueWifi() {
        UniverseWiFiManagerData data = new UniverseWiFiManagerData();
        // Reads the scan the system already holds and starts no new one, so the answer can be
        // stale. ScanResult.SSID is unquoted, unlike getSSID, which is why the bare constant is
        // compared.
        if (wifiManager != null && wifiManager.getScanResults() != null) {
            for (ScanResult result : wifiManager.getScanResults()) {
                // OR-accumulates, so one match anywhere makes isStatus true; an empty list leaves
                // it false.
                data.isStatus |= TRUE_WIFI_SSID.equals(result.SSID);
            }
        }
        return data;
    }

    public void wifiManagerSetConnect(final UniverseWiFiManagerCallBack.wifiManagerPackageCallback callback, AnalyticsTracker tracker) {
        final UniverseWiFiManagerData data = new UniverseWiFiManagerData();
        WifiConfiguration config = new WifiConfiguration();
        // A WifiConfiguration SSID must be quoted, and KeyMgmt.NONE describes an open network with
        // no password.
        config.SSID = "\"" + TRUE_WIFI_SSID + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // addNetwork returns -1 on failure; -1 also stands for a missing manager, so one check
        // covers both cases.
        int networkId = wifiManager == null ? -1 : wifiManager.addNetwork(config);
        if (tracker != null) {
            // Sent before the outcome is known, so this event counts attempts, not successful
            // connections.
            tracker.onSendUniverseEvent("TrueWiFi", "Universe", "Connect", TRUE_WIFI_SSID);
        }
        // With networkId -1 the || stops before wifiManager is touched, so a null manager never
        // reaches enableNetwork. Passing true to enableNetwork also disables the other configured
        // networks, so the device switches to this one.
        if (networkId < 0 || !wifiManager.enableNetwork(networkId, true)) {
            data.isForeCloseData = true;
            callback.onFailure(data);
            return;
        }
        final MINetworkChangeReceiver receiver = new MINetworkChangeReceiver();
        // The main looper is the same thread on which a receiver registered without a handler gets
        // its broadcasts, so the timeout and the receiver never run at the same time.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // On this path the timeout does the cleanup: it unregisters the receiver before
                // reporting isCaseNotWifiReceiver.
                context.unregisterReceiver(receiver);
                data.isCaseNotWifiReceiver = true;
                callback.onFailure(data);
            }
        };
        receiver.setNetworkChangeListener(new MINetworkChangeListener() {
            @Override
            public void onNetworkConnected() {
                // Connectivity broadcasts also arrive for other networks and for in-between
                // states, so only a confirmed match ends the wait; otherwise the receiver stays
                // registered until the timeout.
                if (isConnectedTrueWifi()) {
                    // The timeout is cancelled and the receiver unregistered before reporting;
                    // otherwise the timeout would later unregister an already removed receiver,
                    // which throws IllegalArgumentException.
                    handler.removeCallbacks(timeout);
                    context.unregisterReceiver(receiver);
                    data.isStatus = true;
                    data.isTrueWifiConnected = true;
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onNetworkDisconnected() {
            }
        });
        // Registered only after the listener is attached, so even the sticky connectivity
        // broadcast, which can arrive at once, finds a listener in place.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // If no matching connection is seen within CONNECT_WAIT_MILLIS, that is 15000 ms, the
        // timeout above fires.
        handler.postDelayed(timeout, CONNECT_WAIT_MILLIS);
    }

    /** Forgets the TrueWiFi network; true when there was one to forget. */
    public boolean wifiManagerRemoveConfig() {
        boolean removed = false;
        if (wifiManager != null && wifiManager.getConfiguredNetworks() != null) {
            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                // Configured SSIDs are stored quoted, so the quoted constant is compared. Every
                // matching entry is removed, and removed is true only if at least one
                // removeNetwork call succeeded.
                if (("\"" + TRUE_WIFI_SSID + "\"").equals(config.SSID)) {
                    removed |= wifiManager.removeNetwork(config.networkId);
                }
            }
        }
        return removed;
    }
}
