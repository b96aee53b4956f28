/*
 * Presenter linking the Wi-Fi scan screen to UniverseWiFiManager: each action asks the manager for
 * status, a scan, a connection or removal of a config, and maps the result onto a view state.
 * checkTrueWifiConnected and connectWifi work through async callbacks, while findWifi and
 * cancelConnectWifi read results directly. Every view call is guarded by a null check, and clear()
 * nulls the view so that results arriving after the screen is gone are dropped.
 */
package com.vellelia.universesdk.views.wifi;

import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManager;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManagerCallBack;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManagerData;

/**
 * Class: ScanWifiPresenter
 */
public class ScanWifiPresenter implements ScanWifiContract.Presenter {

    private ScanWifiContract.View mView;
    private UniverseWiFiManager mUniverseWiFiManager;
    private AnalyticsTracker mAnalyticsTracker;
    /**
     * Holds the last scan result; only findWifi writes it.
     */
    private UniverseWiFiManagerData mUniverseWiFiManagerData;


    public ScanWifiPresenter(ScanWifiContract.View view, UniverseWiFiManager universeWiFiManager, AnalyticsTracker analyticsTracker) {
        this.mView = view;
        this.mUniverseWiFiManager = universeWiFiManager;
        this.mAnalyticsTracker = analyticsTracker;
    }

    @Override
    public void checkTrueWifiConnected() {

        mUniverseWiFiManager.wifiManagerGetIsConnectedTrueWiFi(new UniverseWiFiManagerCallBack.wifiManagerPackageCallback() {
            @Override
            public void onSuccess(UniverseWiFiManagerData wifiDataManager) {
                if (mView != null) {
                    // Three cases from two flags: status ok and connected shows connected, status
                    // ok but not connected shows the network as found, and a failed status resets
                    // to the default state and prepares a fresh scan.
                    if (wifiDataManager.isStatus && wifiDataManager.isTrueWifiConnected) {
                        mView.showConnectWifiSuccess();
                    } else if (wifiDataManager.isStatus && !wifiDataManager.isTrueWifiConnected) {
                        mView.showFindWifiSuccess();
                    } else if (!wifiDataManager.isStatus) {
                        mView.showDefaultState();
                        mView.prepareScanWifi();
                    }
                }
            }

            @Override
            public void onFailure(UniverseWiFiManagerData wifiDataManager) {
                // A failure is handled like a failed status: reset, then prepare a scan.
                if (mView != null) {
                    mView.showDefaultState();
                    mView.prepareScanWifi();
                }
            }
        });
    }

    @Override
    public void findWifi() {
        if (mView != null) {
            // The scan runs only while a view is attached, and its isStatus flag alone decides
            // found versus not found.
            mUniverseWiFiManagerData = mUniverseWiFiManager.wifiManagerScanTrueWifi();
            if (mUniverseWiFiManagerData.isStatus) {
                mView.showFindWifiSuccess();
            } else {
                mView.showFindWifiFail();
            }
        }
    }

    @Override
    public void connectWifi() {
        // The analytics tracker is handed to the manager together with the callback.
        mUniverseWiFiManager.wifiManagerSetConnect(new UniverseWiFiManagerCallBack.wifiManagerPackageCallback() {
            @Override
            public void onSuccess(UniverseWiFiManagerData wifiDataManager) {
                if (mView != null) {
                    mView.showConnectWifiSuccess();
                }
            }

            @Override
            public void onFailure(UniverseWiFiManagerData wifiDataManager) {

                if (mView != null) {

                    // The two flags are checked independently, so the error dialog can appear
                    // together with either of the outcomes that follow.
                    if (wifiDataManager.isForeCloseData) {
                        mView.showDialogError();
                    }
                    if (wifiDataManager.isCaseNotWifiReceiver) {
                        // Instead of showing a failure, the connection status is read again, which
                        // can still end in the connected state.
                        checkTrueWifiConnected();
                    } else {
                        mView.showConnectWifiFail();
                    }


                }

            }
        }, mAnalyticsTracker);
    }

    @Override
    public void cancelConnectWifi() {
        if (mView != null) {
            // The boolean from wifiManagerRemoveConfig picks the state: true returns to found,
            // false shows finding in progress.
            if (mUniverseWiFiManager.wifiManagerRemoveConfig()) {
                mView.showFindWifiSuccess();
            } else {
                mView.showFindingWifi();
            }
        }
    }

    @Override
    public void clear() {
        // Only the view reference is dropped; callbacks already handed to the manager still run
        // but skip every view update.
        this.mView = null;
    }
}
