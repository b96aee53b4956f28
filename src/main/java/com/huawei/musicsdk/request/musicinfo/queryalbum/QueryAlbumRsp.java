/*
 * Parses the album search reply into the inherited recordSum and a Vector of AlbumInfo objects,
 * one per element of albumInfoList in array order, each filled by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbum;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryAlbumRsp extends BaseResponse {

    /** The album info list **/
    private Vector albumInfoList;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null reply leaves both recordSum and the list as they were instead of throwing.
        if (jsonObject != null) {
            if(jsonObject.has("recordSum")) {
                // When the key is absent, the inherited recordSum keeps its prior value.
                this.recordSum = jsonObject.getInt("recordSum");
            }
            
            if(jsonObject.has("albumInfoList")) {
                JSONArray albumInfoJA = jsonObject.getJSONArray("albumInfoList");
                // A null or empty array skips creating the Vector, so on a fresh response
                // getAlbumInfoList returns null rather than an empty list.
                if (albumInfoJA != null && albumInfoJA.length() > 0) {
                    albumInfoList = new Vector();
                    for (int i = 0; i < albumInfoJA.length(); i++) {
                        JSONObject albumInfoJO = albumInfoJA.getJSONObject(i);
                        AlbumInfo albumInfo = new AlbumInfo();
                        // A JSONException here propagates and leaves the list holding only the
                        // albums parsed before it.
                        albumInfo.parseJson(albumInfoJO);
                        albumInfoList.addElement(albumInfo);
                    }
                }
            }
        }
    }

    public Vector getAlbumInfoList() {
        return albumInfoList;
    }

    public void setAlbumInfoList(Vector albumInfoList) {
        this.albumInfoList = albumInfoList;
    }

    @Override
    public String toString() {
        return "QueryAlbumRsp [recordSum=" + recordSum + ", albumInfoList=" + albumInfoList + "]";
    }
    
}
