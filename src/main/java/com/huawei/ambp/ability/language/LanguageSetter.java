/*
 * Process-wide singleton that keeps the chosen app language in the default SharedPreferences,
 * applies it as the JVM default Locale and the resources Configuration locale, and notifies
 * registered listeners. changeLanguage caches the code, persists it, then applies it through
 * setLanguage0, which fires an event only when the language part changes. getLanguage reads the
 * stored value lazily, falling back to defaultLanguage, and then keeps it in memory. Listener
 * registration, removal and notification all synchronize on locklist.
 */
package com.huawei.ambp.ability.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import com.huawei.ambp.ability.utils.ObjectUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 语言设置组件，包含对应用语言的全局设置和读取功能。
 */
public final class LanguageSetter {
    /**
     * Single preference key shared by getLanguage, saveLanguage and saveSysLanguage.
     */
    private static final String SP_KEY_SET_LANGUAGE = "sp_key_set_language";
    private static LanguageSetter mInstance;
    /**
     * Only consulted while currLanguage is still null, so setDefaultLanguage takes effect only
     * before the first getLanguage call.
     */
    private static String defaultLanguage = LanguageSetter.ENGLISH;
    /**
     * Monitor guarding the listener set and the write of currLanguage in changeLanguage.
     */
    private static Object[] locklist = new Object[0];

    private static final String TAG = LanguageSetter.class.getName();

    /**
     * 中文
     */
    public final static String CHINESE = "zh";

    /**
     * 英文
     */
    public final static String ENGLISH = "en_US";

    /**
     * 阿拉伯文
     */
    public final static String ARABIC = "ar_SA";

    /**
     * 西班牙文
     */
    public final static String SPANISH = "es";

    private Context mContext;

    private SharedPreferences sharedPreferences;

    /**
     * Null until getLanguage or changeLanguage fills it; afterwards preferences are no longer
     * read.
     */
    private String currLanguage;

    private Set<LanguageChangeListener> languageChangeListeners = new HashSet<LanguageChangeListener>();

    private LanguageSetter(Context context) {
        mContext = context;
        // The context must be non-null.
        if (mContext == null)
            throw new IllegalArgumentException("请设置application context");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext); // 获得SharedPreferences对象
    }

    /**
     * Only the first caller's context is kept; later context arguments are ignored.
     */
    public static synchronized LanguageSetter getInstance(Context context) {
        if (null == mInstance)
            mInstance = new LanguageSetter(context);
        return mInstance;
    }

    public static void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    /**
     * 添加语言变更监听器。实现类能监听到语言的变更，并完成定义的业务需求。
     * @param l 语言变更监听器
     */
    public void addLanguageChangeListener(LanguageChangeListener l) {
        synchronized (locklist) {
            languageChangeListeners.add(l);
        }
    }

    /**
     * 变更语言。
     * 传入语言类型，根据具体的类型，更改应用的语言类型。
     * @param language 语言名称
     * @return boolean 语言与当前语言相同时为false，否则为true。
     */
    public boolean changeLanguage(String language) {
        // Exact string comparison, so "zh" and "zh_CN" count as different. A null language throws
        // NullPointerException.
        if (language.equals(getLanguage()))
            return false;
        synchronized (locklist) {
            currLanguage = language;
            // Persist first, then update the configuration and listeners.
            saveLanguage(language);
            setLanguage(language);
            return true;
        }
    }

    public String getLanguage() {
        if (currLanguage == null)
            currLanguage = sharedPreferences.getString(SP_KEY_SET_LANGUAGE, defaultLanguage);
        return currLanguage;
    }

    /**
     * Check current app language is arabic or not.
     * @return true if the current app language is arabic
     */
    public boolean isArabic() {
        // Exact match with "ar_SA"; a stored "ar" returns false.
        return ObjectUtil.isEqual(getLanguage(), ARABIC);
    }

    public void removeLanguageChangeListener(LanguageChangeListener l) {
        synchronized (locklist) {
            languageChangeListeners.remove(l);
        }
    }

    /**
     * 保存系统设置语言对应的值。
     * @param language 语言名称
     */
    public void saveSysLanguage(String language) {
        // 保存设置的语言
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SP_KEY_SET_LANGUAGE, language);
        editor.commit();
    }

    /**
     * Apply the application language to the resources configuration if it differs from the current locale.
     */
    public void syncAppLanguageMandatoryIfNotSame() {
        syncAppLanguageMandatoryIfNotSame(true);
    }

    /**
     * Apply the application language to the resources configuration if it differs from the current locale.
     * @param fireEvent whether to notify the listeners after the change
     */
    public void syncAppLanguageMandatoryIfNotSame(boolean fireEvent) {
        String language = getLanguage();
        Locale locale = toLocale(language);

        // 获取系统语言
        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        Log.i(TAG, "initLanguage().language: " + language + ", systemLocale: "
            + systemLocale);
        // 如果已设置为该语言，则不进行处理
        if (systemLocale != null && systemLocale.getLanguage().equals(locale.getLanguage())) {
            Log.i(TAG, "The application language has already been set to " + language);
            return;
        }

        Locale.setDefault(locale);
        Configuration config = mContext.getResources().getConfiguration();
        config.locale = locale;
        // Updated through the application context's resources, unlike setLanguage0.
        mContext.getApplicationContext().getResources()
            .updateConfiguration(config, mContext.getResources().getDisplayMetrics());
        if (!fireEvent) {
            return;
        }
        // The old code is the bare language part, for example "es", or null when no system locale
        // is set.
        LanguageChangeEvent event = new LanguageChangeEvent(systemLocale == null ? null
            : systemLocale.getLanguage(), language);
        fireChangeEventMandatory(event);
    }

    /**
     * The old value is a bare language such as "zh" and the new one may be a full code such as
     * "zh_CN". Those differ, so the event still fires.
     */
    private void fireChangeEvent(LanguageChangeEvent event) {
        String oldLanguage = event.getOldLang();
        String newLanguage = event.getNewLang();
        if (!ObjectUtil.isEqual(oldLanguage, newLanguage)) {
            fireChangeEventMandatory(event);
        }
    }

    private void fireChangeEventMandatory(LanguageChangeEvent event) {
        synchronized (locklist) {
            // Iterates over a snapshot while holding the lock, so a listener that adds or removes
            // listeners on the same thread re-enters the lock and does not disturb the loop.
            LanguageChangeListener[] arr = languageChangeListeners.toArray(new LanguageChangeListener[0]);
            for (int i = 0; i < arr.length; i++) {
                LanguageChangeListener l = arr[i];
                l.onLanguageChange(event);
            }
        }
    }

    private void saveLanguage(String language) {
        Locale locale = toLocale(language);
        // 获取系统语言
        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        Log.d(TAG, "locale:" + locale.getLanguage());
        if (systemLocale != null)
            Log.d(TAG, "systemLocale:" + systemLocale.getLanguage());
        // Writes only when the language differs from the stored value.
        if (!language.equals(sharedPreferences.getString(SP_KEY_SET_LANGUAGE, null))) {
            // 保存设置的语言
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SP_KEY_SET_LANGUAGE, language);
            editor.commit();
        }
    }

    /**
     * Splits at the first underscore only: "en_US" gives Locale("en","US"), "zh" gives
     * Locale("zh"), and "a_b_c" gives country "b_c".
     */
    private static Locale toLocale(String language) {
        int idx = language.indexOf('_');
        if (idx < 0)
            return new Locale(language);
        return new Locale(language.substring(0, idx), language.substring(idx + 1));
    }

    private void setLanguage(String language) {
        setLanguage0(language);
    }

    private void setLanguage0(String language) {
        Locale locale = toLocale(language);
        // 获取系统语言
        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        String oldLang = null;
        if (systemLocale != null)
            oldLang = systemLocale.getLanguage();
        // Language-only check: a current "en" with a new "en_US" skips both the update and the
        // event.
        if (oldLang == null || !oldLang.equals(locale.getLanguage())) {
            Locale.setDefault(locale);
            Configuration config = mContext.getResources().getConfiguration();
            config.locale = locale;
            mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
            // Passed through fireChangeEvent, which repeats the inequality test on the raw
            // strings.
            LanguageChangeEvent event = new LanguageChangeEvent(oldLang, language);
            fireChangeEvent(event);
        }
    }
}
