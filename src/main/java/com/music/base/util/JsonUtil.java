/*
 * Reads one string field from JSON text: it parses jsonStr and returns the value under key str. If
 * a JSONException is thrown, it prints the stack trace and returns "".
 */
package com.music.base.util;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class JsonUtil {
    public static String getString(String str, String jsonStr) {
        String strTo = "";
        try {
            JSONObject dataJson = new JSONObject(jsonStr);
            strTo = dataJson.getString(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strTo;
    }
}
