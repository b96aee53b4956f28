/*
 * Stand-in for Google Analytics (play-services-analytics, whose classes are not served on Maven
 * Central): a plain one. Trackers keep their fields and log each hit; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker set up by the given XML configuration resource (its settings are not read). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
