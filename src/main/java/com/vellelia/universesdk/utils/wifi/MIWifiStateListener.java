/*
 * Callbacks for the WiFi radio being switched on or off.
 */
package com.vellelia.universesdk.utils.wifi;

public interface MIWifiStateListener {
    void onWifiEnabled();

    void onWifiDisable();
}
