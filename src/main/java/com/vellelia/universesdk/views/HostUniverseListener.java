/*
 * Bridge from the Universe views to the host's UniverseActionListener. SSO-id and name requests
 * are passed on with callbacks that first store the answer in ConfigHelper and then hand it to the
 * requesting view. A WiFi refresh re-checks the mini view before telling the host. With no host
 * listener every request is dropped, and the view's callback is never called.
 */
package com.vellelia.universesdk.views;

class HostUniverseListener implements UniverseListener {
    final UniverseFragment fragment;

    HostUniverseListener(UniverseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestSSOID(UniverseSSOIDCallback universeSSOIDCallback) {
        if (this.fragment.consumerUniverseActionListener != null) {
            this.fragment.consumerUniverseActionListener.requestSSOID(new StoreSsoidCallback(this, universeSSOIDCallback));
        }
    }

    @Override
    public void requestUserNameTrueId(UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback) {
        if (this.fragment.consumerUniverseActionListener != null) {
            this.fragment.consumerUniverseActionListener.requestUserNameTrueId(new StoreUserNameTrueIdCallback(this, universeUserNameTrueIdCallback));
        }
    }

    @Override
    public void onWifiRefreshState() {
        if (this.fragment.consumerUniverseActionListener != null) {
            this.fragment.mTrueWifiMiniView.checkWifiState();
            this.fragment.consumerUniverseActionListener.onWifiRefreshState();
        }
    }
}
