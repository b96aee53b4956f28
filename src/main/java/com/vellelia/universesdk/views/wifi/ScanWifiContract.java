/*
 * Splits the scan page into a view, whose methods each draw one state, and a presenter doing the
 * Wi-Fi work; ScanWifiFragment is the view and drives the presenter.
 */
package com.vellelia.universesdk.views.wifi;

/** The TrueWiFi scan screen and its presenter. */
public interface ScanWifiContract {
    interface View {
        void showDefaultState();

        void prepareScanWifi();

        void showFindingWifi();

        void showFindWifiSuccess();

        void showFindWifiFail();

        void showConnectWifiSuccess();

        void showConnectWifiFail();

        void showDialogError();
    }

    interface Presenter {
        void checkTrueWifiConnected();

        void findWifi();

        void connectWifi();

        void cancelConnectWifi();

        void clear();
    }
}
