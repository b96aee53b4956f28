/*
 * Singleton wrapper around one SharedPreferences file, where every value is stored as a string.
 * setContext and then initPreference open the file; save also opens "configMap" itself on first
 * use. Until a file is open, getString returns the key, getInt and getBoolean return their
 * defaults, and nothing can be read. The typed getters parse the stored string on every call.
 */
package com.huawei.musiclogic.tools.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and its text table, kept in one SharedPreferences file ("configMap"): the
 * system settings (R.raw.system) and the server's texts (localnotify) are saved under their keys.
 * A key with no value comes back as the key itself, so a text that was never loaded shows its key.
 */
public class ConfigMgr {
    private static final ConfigMgr INSTANCE = new ConfigMgr();

    private Context mContext;

    private SharedPreferences mPreferences;

    private ConfigMgr() {
    }

    public static ConfigMgr getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeps the application context when there is one, so the singleton does not keep an
        // activity alive.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void initPreference(String name) {
        // Without a context the preferences stay unopened and every read falls back.
        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public void save(Context context, String key, String value) {
        if (mPreferences == null) {
            setContext(context);
            initPreference("configMap");
        }
        // apply() writes to disk in the background; the value can be read back at once.
        mPreferences.edit().putString(key, value).apply();
    }

    /** The value saved under the key, or the key itself when none is saved. */
    public String getString(String key) {
        String value = mPreferences == null || key == null ? null : mPreferences.getString(key, null);
        return value == null ? key : value;
    }

    public Object get(String key) {
        return getString(key);
    }

    public int getInt(String key, int defaultValue) {
        // The value is stored as text, so it is parsed here; " 42 " gives 42, while "abc" or "4.2"
        // gives defaultValue.
        String value = mPreferences == null ? null : mPreferences.getString(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = mPreferences == null ? null : mPreferences.getString(key, null);
        // Only "true" in any letter case gives true; a stored "1" or "yes" gives false, not
        // defaultValue.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
