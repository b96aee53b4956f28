/*
 * Reads the playlist query reply into the inherited recordSum count and a Vector of PlayListInfo
 * objects, each filled by its own parseJson. A null object or a missing key leaves the matching
 * field unchanged, and an empty array never creates the list, so callers must expect
 * getPlayListInfoLst to return null as well as a filled Vector.
 */
package com.huawei.musicsdk.request.playlistmgr.queryplaylist;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * To obtain playlist information.
 */
public class QueryPlayListRsp extends BaseResponse {
    /**
     * Raw Vector of PlayListInfo, still null until parseJson meets a non-empty playListInfos
     * array.
     */
    private Vector playListInfoLst;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("recordSum")) {
                // recordSum is read separately from the array, so it can differ from the number of
                // entries actually parsed.
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("playListInfos")) {
                JSONArray playListInfoJA = jsonObject.getJSONArray("playListInfos");
                if (playListInfoJA != null && playListInfoJA.length() > 0) {
                    // A new Vector replaces any earlier list only for a non-empty array, so
                    // parsing a second reply with no entries keeps the old list.
                    playListInfoLst = new Vector();
                    // Entries keep their JSON order, so an array of three objects gives elements
                    // 0, 1 and 2. A failure in getJSONObject or PlayListInfo.parseJson stops the
                    // loop and leaves a partly filled list.
                    for (int i = 0; i < playListInfoJA.length(); i++) {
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
        return "QueryPlayListRsp [recordSum=" + recordSum + ", playListInfoLst="
                + playListInfoLst + "]";
    }

}
