package com.vellelia.universesdk.views;

class UniverseFragment$3 implements UniverseListener {
    final UniverseFragment fragment;

    UniverseFragment$3(UniverseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestSSOID(UniverseSSOIDCallback universeSSOIDCallback) {
        if (this.fragment.consumerUniverseActionListener != null) {
            this.fragment.consumerUniverseActionListener.requestSSOID(new UniverseFragment$3$1(this, universeSSOIDCallback));
        }
    }

    @Override
    public void requestUserNameTrueId(UniverseUserNameTrueIdCallback universeUserNameTrueIdCallback) {
        if (this.fragment.consumerUniverseActionListener != null) {
            this.fragment.consumerUniverseActionListener.requestUserNameTrueId(new UniverseFragment$3$2(this, universeUserNameTrueIdCallback));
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
