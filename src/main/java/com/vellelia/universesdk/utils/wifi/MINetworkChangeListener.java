/*
 * Connectivity callbacks; the join in UniverseWiFiManager waits on onNetworkConnected and ignores
 * disconnects.
 */
package com.vellelia.universesdk.utils.wifi;

public interface MINetworkChangeListener {
    void onNetworkConnected();

    void onNetworkDisconnected();
}
