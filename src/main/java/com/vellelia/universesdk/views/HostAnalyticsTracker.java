/*
 * Relay tracker handed to TrueWifiMiniView. It reads the fragment's mTracker on every call instead
 * of capturing it, so a tracker set later through setAnalyticsTracker is still used. Calls are
 * dropped while no tracker is set.
 */
package com.vellelia.universesdk.views;

import com.vellelia.universesdk.models.AnalyticsTracker;

class HostAnalyticsTracker implements AnalyticsTracker {
    final UniverseFragment fragment;

    HostAnalyticsTracker(UniverseFragment fragment) {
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
