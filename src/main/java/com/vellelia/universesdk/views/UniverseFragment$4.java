package com.vellelia.universesdk.views;

import com.vellelia.universesdk.models.AnalyticsTracker;

class UniverseFragment$4 implements AnalyticsTracker {
    final UniverseFragment fragment;

    UniverseFragment$4(UniverseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendUniverseScreenView(String screenName) {
        if (this.fragment.mTracker != null) {
            this.fragment.mTracker.onSendUniverseScreenView(screenName);
        }
    }

    @Override
    public void onSendUniverseEvent(String screenName, String category, String action, String label) {
        if (this.fragment.mTracker != null) {
            this.fragment.mTracker.onSendUniverseEvent(screenName, category, action, label);
        }
    }
}
