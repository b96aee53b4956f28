/*
 * Holder for the callback interface through which every UniverseWiFiManager check and join
 * reports.
 */
package com.vellelia.universesdk.utils.wifi;

public class UniverseWiFiManagerCallBack {
    public interface wifiManagerPackageCallback {
        void onSuccess(UniverseWiFiManagerData wifiDataManager);

        void onFailure(UniverseWiFiManagerData wifiDataManager);
    }
}
