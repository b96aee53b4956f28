/*
 * Reads and writes string values in the app's default shared preferences, so these keys share one
 * file with anything else that uses it.
 */
package com.vellelia.universesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UniverseSharedPreferences {

    /**
     * @param context ApplicationContext.
     * @param key     for Kept string.
     * @return PreferencesSet.
     */


    public static String getPreferences(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key returns an empty string, so an unset key and a stored empty string can't
        // be told apart.
        return prefs.getString(key, "");
    }

    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        editor = settings.edit();
        editor.putString(key, value);
        // commit writes the value to disk before returning.
        editor.commit();
    }
}
