/*
 * Turns the JSON reply of the shared play list query into recordSum, inherited from BaseResponse,
 * and a Vector of PlayListInfo objects, each filled by PlayListInfo.parseJson. Each field is set
 * only when its key is present, so keys missing from the reply leave the earlier values untouched.
 */
package com.huawei.musicsdk.request.playlistmgr.querySharePlayList;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * response for querying shared play lists.<br>
 * 
 */
public class QuerySharePlayListRsp extends BaseResponse {
    /**
     * play lists<br>
     * <br>
     * type: Vector<br>
     * Element: PlayListInfo<br>
     */
    private Vector playListInfoLst;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null reply is ignored without error. getInt and getJSONArray may throw JSONException,
        // which reaches the caller through the throws clause.
        if (null != jsonObject) {
            // parse recordSum
            if (jsonObject.has("recordSum")) {
                recordSum = jsonObject.getInt("recordSum");
            }

            // parse playListInfo
            if (jsonObject.has("playListInfo")) {
                JSONArray playListInfoJA = jsonObject
                        .getJSONArray("playListInfo");

                // The Vector is created only for a non-empty array, so on a fresh response a
                // missing or empty playListInfo leaves getPlayListInfoLst returning null, not an
                // empty Vector.
                if (null != playListInfoJA && playListInfoJA.length() > 0) {
                    playListInfoLst = new Vector();
                    // Elements keep the array's order. For example, a reply with recordSum 3 and
                    // three entries yields recordSum 3 and a three-element Vector, and the first
                    // entry sits at index 0.
                    for (int i=0; i<playListInfoJA.length(); i++) {
                        PlayListInfo playListInfo = new PlayListInfo();
                        playListInfo.parseJson(playListInfoJA.getJSONObject(i));
                        playListInfoLst.addElement(playListInfo);
                    }
                }
            }
        }
    }

    public Vector getPlayListInfoLst() {
        return playListInfoLst;
    }

    public void setPlayListInfoLst(Vector playListInfoLst) {
        this.playListInfoLst = playListInfoLst;
    }

    @Override
    public String toString() {
        // The Vector is printed with its own toString, which lists each PlayListInfo in order.
        return "QuerySharePlayListRsp [recordSum=" + recordSum
                + ", playListInfoLst=" + playListInfoLst + "]";
    }
    
}
