/*
 * Stand-in for Twitter's Android SDK (not served by any registry): the entry point keeps the
 * configuration the app starts it with. Members the app calls only.
 */
package com.twitter.sdk.android.core;

public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The configuration given to initialize, or null before it. */
    public static TwitterConfig getConfig() {
        return config;
    }
}
