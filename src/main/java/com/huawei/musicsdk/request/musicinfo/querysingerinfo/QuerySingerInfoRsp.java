/*
 * Reads the singer-info reply. parseJson copies recordSum into the inherited field and turns each
 * element of the artistInfoList array into an ArtistInfo, parsed by that bean and kept in a Vector
 * in array order. A null input or absent keys leave both fields untouched.
 */
package com.huawei.musicsdk.request.musicinfo.querysingerinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Class Response
 */
public class QuerySingerInfoRsp extends BaseResponse {
    private Vector artistInfoList;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            if (jsonObject.has("recordSum")) {
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("artistInfoList")) {
                JSONArray artistInfoJA = jsonObject.getJSONArray("artistInfoList");
                // An empty array leaves artistInfoList as it was, which is null on a new object,
                // so getArtistInfoList can return null rather than an empty Vector.
                if (artistInfoJA != null && artistInfoJA.length() > 0) {
                    artistInfoList = new Vector();
                    for (int i = 0; i < artistInfoJA.length(); i++) {
                        JSONObject artistInfoJO = artistInfoJA.getJSONObject(i);
                        ArtistInfo artistInfo = new ArtistInfo();
                        artistInfo.parseJson(artistInfoJO);
                        artistInfoList.addElement(artistInfo);
                    }
                }
            }
        }
    }

    public Vector getArtistInfoList() {
        return artistInfoList;
    }

    public void setArtistInfoList(Vector artistInfoList) {
        this.artistInfoList = artistInfoList;
    }

    @Override
    public String toString() {
        // The text shows recordSum and the list, whose elements print through their own toString.
        return "QuerySingerInfoRsp [recordSum=" + recordSum // NOPMD
                + ", artistInfoList=" + artistInfoList + "]";
    }
}
