/*
 * Turns five bean types into JSON text and back by delegating to each bean's own packJson and
 * parseJson, and moves lists of JSONObject to and from JSONArray form. Serializers (xToStr) return
 * an empty string for a null bean or on any exception. Parsers (strToX) return null on any
 * exception, so neither direction throws to the caller. A string made by one serializer is the
 * input its matching parser expects. Failures are only logged, with the offending bean or text in
 * the message.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    /**
     * Log tag shared by every error message in this class.
     */
    private static final String TAG = "JsonUtil";

    /**
     * Returns "" both for null input and when packJson or toString throws; the exception is logged
     * and swallowed, so an empty result doesn't tell the caller which case happened.
     */
    public static String musicContentToStr(MusicContent musicContent) {
        String jsonStr = "";
        try
        {
            if(null != musicContent)
            {
                JSONObject jsonObject = musicContent.packJson();
                jsonStr = jsonObject.toString();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "musicContentToStr, exception occurs: " + musicContent, e);
        }

        return jsonStr;
    }

    /**
     * The bean is created before parsing and parseJson fills it in place; any exception from
     * building the JSONObject or from parseJson yields null, never a half-filled bean.
     */
    public static MusicContent strToMusicContent(String str) {
        MusicContent musicContent = null;
        try
        {
            musicContent = new MusicContent();
            JSONObject jsonObject = new JSONObject(str);
            musicContent.parseJson(jsonObject);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "strToMusicContent, parseJson error: " + str, e);
            // Needed because the new bean was already assigned when parsing failed; without this
            // the caller would get a partly parsed object.
            musicContent = null;
        }
        return musicContent;
    }

    /**
     * Same null and failure rules as musicContentToStr.
     */
    public static String toneInfoToStr(ToneInfo toneInfo) {
        String jsonStr = "";
        try
        {
            if(null != toneInfo)
            {
                JSONObject jsonObject = toneInfo.packJson();
                jsonStr = jsonObject.toString();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "toneInfoToStr, exception occurs: " + toneInfo, e);
        }

        return jsonStr;
    }

    /**
     * Same rules as strToMusicContent: null on any parse failure.
     */
    public static ToneInfo strToToneInfo(String str) {
        ToneInfo toneInfo = null;
        try
        {
            toneInfo = new ToneInfo();
            JSONObject jsonObject = new JSONObject(str);
            toneInfo.parseJson(jsonObject);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "strToToneInfo, parseJson error: " + str, e);
            toneInfo = null;
        }
        return toneInfo;
    }

    public static String checkUpdateRspToStr(CheckUpdateRsp rsp) {
        String jsonStr = "";
        try
        {
            if(null != rsp)
            {
                JSONObject jsonObject = rsp.packJson();
                jsonStr = jsonObject.toString();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "checkUpdateRspToStr, exception occurs: " + rsp, e);
        }

        return jsonStr;
    }

    public static CheckUpdateRsp strToCheckUpdateRsp(String str) {
        CheckUpdateRsp rsp = null;
        try
        {
            rsp = new CheckUpdateRsp();
            JSONObject jsonObject = new JSONObject(str);
            rsp.parseJson(jsonObject);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "strToCheckUpdateRsp, parseJson error: " + str, e);
            rsp = null;
        }
        return rsp;
    }

    public static String musicPlayInfoToStr(MusicPlayInfo musicPlayInfo) {
        String jsonStr = "";
        try
        {
            if(null != musicPlayInfo)
            {
                JSONObject jsonObject = musicPlayInfo.packJson();
                jsonStr = jsonObject.toString();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "musicPlayInfoToStr, exception occurs: " + musicPlayInfo, e);
        }

        return jsonStr;
    }

    public static MusicPlayInfo strToMusicPlayInfo(String str) {
        MusicPlayInfo musicPlayInfo = null;
        try
        {
            musicPlayInfo = new MusicPlayInfo();
            JSONObject jsonObject = new JSONObject(str);
            musicPlayInfo.parseJson(jsonObject);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "strToMusicPlayInfo, parseJson error: " + str, e);
            musicPlayInfo = null;
        }
        return musicPlayInfo;
    }

    public static String userOrderServiceInfoToStr(UserOrderServiceInfo userOrderServiceInfo) {
        String jsonStr = "";
        try
        {
            if(null != userOrderServiceInfo)
            {
                JSONObject jsonObject = userOrderServiceInfo.packJson();
                jsonStr = jsonObject.toString();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "userOrderServiceInfoToStr, exception occurs: " + userOrderServiceInfo, e);
        }

        return jsonStr;
    }

    public static UserOrderServiceInfo strToUserOrderServiceInfo(String str) {
        UserOrderServiceInfo userOrderServiceInfo = null;
        try
        {
            userOrderServiceInfo = new UserOrderServiceInfo();
            JSONObject jsonObject = new JSONObject(str);
            userOrderServiceInfo.parseJson(jsonObject);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "strToUserOrderServiceInfo, parseJson error: " + str, e);
            userOrderServiceInfo = null;
        }
        return userOrderServiceInfo;
    }

    /**
     * Returns null, not an empty JSONArray, when the list is null or empty, so callers must
     * null-check; otherwise elements are copied in list order, e.g. a list of two objects gives a
     * two-element array.
     */
    public static JSONArray jsonObjectToJSONArray(List<JSONObject> jsonObject) {
        JSONArray jsonArray = null;
        if(null != jsonObject && jsonObject.size() != 0)
        {
            jsonArray = new JSONArray();
            for(int i=0; i<jsonObject.size(); i++)
            {
                jsonArray.put(jsonObject.get(i));
            }
        }
        return jsonArray;
    }

    /**
     * Null text gives null, but malformed text gives a non-null list: the JSONException is logged
     * and the list keeps whatever was added before the failure, e.g. if reading the element at
     * index 2 throws, the list holds elements 0 and 1.
     */
    public static List<JSONObject> stringToJSONArrayList(String jsonArrayTxt) {
        List<JSONObject> list = null;
        if (null != jsonArrayTxt) {
            // Created before parsing, so text that fails at the first step still returns an empty
            // list rather than null.
            list = new ArrayList<>();
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(jsonArrayTxt);
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(jsonObject);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "jsonObjectToJSONArray e = " + e.toString());
                e.printStackTrace();
            }
        }
        return list;
    }

}
