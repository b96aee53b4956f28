/*
 * Turns the "musicServiceInfoList" array into a Vector of MusicServiceInfo, parsing each element
 * in array order.
 */
package com.huawei.musicsdk.request.useroper.queryserviceinfobag;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * queryServiceInfoBag接口响应: the packages (MusicServiceInfo); null when there are none.
 */
public class QueryServiceInfoBagRsp extends BaseResponse {
    /**
     * Stays null both for a missing key and for an empty array, so callers test for null, not
     * isEmpty.
     */
    private Vector<MusicServiceInfo> musicServiceInfoList;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject && jsonObject.has("musicServiceInfoList")) {
            JSONArray musicServiceInfoListJA = jsonObject.getJSONArray("musicServiceInfoList");
            // The Vector is created only for a non-empty array; for [] the list stays null.
            if (musicServiceInfoListJA.length() > 0) {
                musicServiceInfoList = new Vector<MusicServiceInfo>();
                for (int i = 0; i < musicServiceInfoListJA.length(); i++) {
                    MusicServiceInfo musicServiceInfo = new MusicServiceInfo();
                    // Every element must be an object, or getJSONObject throws and parsing stops
                    // with the list only partly filled.
                    musicServiceInfo.parseJson(musicServiceInfoListJA.getJSONObject(i));
                    musicServiceInfoList.addElement(musicServiceInfo);
                }
            }
        }
    }

    public Vector<MusicServiceInfo> getMusicServiceInfoList() {
        return musicServiceInfoList;
    }

    @Override
    public String toString() {
        return "QueryServiceInfoBagRsp [musicServiceInfoList=" + musicServiceInfoList + "]";
    }
}
