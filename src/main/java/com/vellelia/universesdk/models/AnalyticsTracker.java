/*
 * Host-supplied sink the SDK calls with screen names and with category/action/label events;
 * callers skip it when none is set.
 */
package com.vellelia.universesdk.models;

/** Where the Universe screens report their screen views and events (the host's analytics). */
public interface AnalyticsTracker {
    void onSendUniverseScreenView(String screenName);

    void onSendUniverseEvent(String screenName, String category, String action, String label);
}
