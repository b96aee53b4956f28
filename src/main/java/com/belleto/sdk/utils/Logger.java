/*
 * Static pass-through to android.util.Log, with no filtering, buffering or state.
 */
package com.belleto.sdk.utils;

import android.util.Log;

/** The recognition SDK's log, on the platform log. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
