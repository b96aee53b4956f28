package com.huawei.musicsdk.ability.util;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Static class used to format the json string, to NJS API. it will be called by each interface
 */
public class JsonPackUtil {
    /**
     * pack up the current language into json, and it will be added into json body.
     * language can be obtained from the setting
     * and country also can be obtained from setting.
     * such as ,
     * localeInfo{"country":"US","language":"en"}
     *
     * @return json refer to NJS API defination
     */
    public static JSONObject packLangInfo() throws JSONException {
        JSONObject langInfoJO = new JSONObject();
        // Both values are read from ShareData with the same flags; the meaning of the flags is
        // defined by ShareData.
        String lang = ShareData.getInstance().getString("key_currentlanguage", true, false);
        String country = ShareData.getInstance().getString("key_currentcountry", true, false);
        // Only the language is checked. If a language is set but the country is empty, the empty
        // country is still sent.
        if (StringUtil.isNullOrEmpty(lang)) {
            langInfoJO.put("language", "en");
            langInfoJO.put("country", "US");
        } else {
            langInfoJO.put("language", lang);
            langInfoJO.put("country", country);
        }
        return langInfoJO;
    }

    /**
     * pack up the note information into json.
     *
     * @param page the page number start from 1 instead of 0.
     * @param count the count per page
     * @return json refer to NJS API defination
     */
    public static JSONObject packNote(String page, String count) throws JSONException {
        JSONObject noteJO = new JSONObject();
        // Converts a 1-based page into a 1-based start index. For example, page 3 with count 20
        // gives (3-1)*20+1 = 41.
        String startNote = String.valueOf((StringUtil.getIntValue(page) - 1) * StringUtil.getIntValue(count) + 1);
        // String.valueOf on an int never yields an empty string, so startNote is always the
        // computed value here.
        noteJO.put("startNote", StringUtil.isNullOrEmpty(startNote) ? "1" : startNote);// start with 1, instead of 0
        // The "1000" fallback is reachable only if startNote were empty. In practice the caller's
        // count is sent as given.
        noteJO.put("noteNo", StringUtil.isNullOrEmpty(startNote) ? "1000" : count);
        return noteJO;
    }

    /**
     * Mask the values of the id and roleCode fields
     * @param packingJson the json body
     * @return the json body with the masked values
     */
    public static String hideAccountInfos(String packingJson) {
        // Masks the id value first and the roleCode value second. Null or empty input is returned
        // unchanged.
        if (!StringUtil.isNullOrEmpty(packingJson)) {
            String newHostJson = replace(packingJson, "\"id\":\"");
            newHostJson = replace(newHostJson, "\"roleCode\":\"");
            packingJson = newHostJson;
        }
        return packingJson;
    }

    /**
     * Replaces the value after each occurrence of replaceJson with six asterisks and keeps the
     * closing quote. For example, "id":"abc" becomes "id":"******".
     */
    private static String replace(String packingJson, String replaceJson) {
        StringBuffer newHostSb = new StringBuffer();
        // hide the value of the field
        while(packingJson.indexOf(replaceJson) > -1){
            String left = packingJson.substring(0, packingJson.indexOf(replaceJson) + replaceJson.length());
            packingJson = packingJson.substring(packingJson.indexOf(replaceJson) + replaceJson.length());
            newHostSb.append(left);
            newHostSb.append("******");
            // Skips ahead to the closing quote of the masked value, so scanning resumes after that
            // value.
            packingJson = packingJson.substring(packingJson.indexOf("\""));
        }
        newHostSb.append(packingJson);
        packingJson = newHostSb.toString();
        return packingJson;
    }
}
