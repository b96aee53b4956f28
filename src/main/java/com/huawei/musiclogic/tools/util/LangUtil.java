/*
 * Chooses between a Thai and an English UI locale, applies it to the default Locale and to the app
 * resources, and keeps the choice in private shared preferences under key_current_language. Thai
 * is stored as the name "Thailand" and other choices as a language code. initLang reads this value
 * at start-up, changeLang overwrites it, and getLang maps it back to a code.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.Locale;

public class LangUtil {

    /**
     * With nothing saved, the system language decides: "th" gives Thai, anything else English, and
     * that choice is saved. With a saved value, only "Thailand" in any case gives Thai; any other
     * stored code, such as one saved by changeLang, falls back to English here.
     */
    public static void initLang(Context c){
        String currentLang = LangUtil.getCurrentLang(c);
        Logger.d("", "<<< lang save : " + currentLang);

        Locale locale = null;

        if (StringUtil.isNullOrEmpty(currentLang)){
            currentLang = Locale.getDefault().getLanguage();
            Logger.d("", "<<< lang local : " + currentLang);
            if (currentLang.equals("th")) {
                currentLang = "Thailand";
                locale = new Locale("th");
            } else {
                currentLang = "en";
                locale = new Locale("en");
            }
            saveLang(c, currentLang);
        } else {
            if (currentLang.equalsIgnoreCase("Thailand")) {
                locale = new Locale("th");
            } else {
                locale = new Locale("en");
            }
        }

        Locale.setDefault(locale);
        // A fresh Configuration carries only the locale, and updateConfiguration applies it to
        // this context's resources so later string lookups use it.
        Configuration config = new Configuration();
        config.locale = locale;

        c.getResources().updateConfiguration(config,null);
    }

    /**
     * Thai may be given as the code "th" or the stored name "Thailand"; either applies the "th"
     * locale and is stored as "Thailand", the name initLang and getLang recognise. Any other
     * argument is used directly as a locale language code and is also stored as given.
     */
    public static void changeLang(Context c, String lang) {
        boolean thai = "th".equalsIgnoreCase(lang) || "Thailand".equalsIgnoreCase(lang);
        Locale locale = thai ? new Locale("th") : new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        c.getResources().updateConfiguration(config,null);

        saveLang(c, thai ? "Thailand" : lang);
    }

    private static void saveLang(Context c, String langName){
        SharedPreferences sharedPref = c.getSharedPreferences("True Music", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("key_current_language", langName);
        // commit writes synchronously, so the value is stored when this returns.
        editor.commit();
    }

    public static String getCurrentLang(Context c){
        SharedPreferences sharedPref = c.getSharedPreferences("True Music", Context.MODE_PRIVATE);

        Logger.d("", "<<< lang get : " + sharedPref.getString("key_current_language", null));
        // Null means no language has been saved yet, which initLang treats as first run.
        return sharedPref.getString("key_current_language", null);
    }

    public static String getLang(Context c){
        SharedPreferences sharedPref = c.getSharedPreferences("True Music", Context.MODE_PRIVATE);

        Logger.d("", "<<< lang get : " + sharedPref.getString("key_current_language", null));
        // Exact, case-sensitive match: only a stored "Thailand" gives "th"; null or any other
        // value gives "en".
        return "Thailand".equals(sharedPref.getString("key_current_language", null)) ? "th" : "en";
    }
}
