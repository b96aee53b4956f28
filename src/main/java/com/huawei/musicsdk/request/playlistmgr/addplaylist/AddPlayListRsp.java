/*
 * Parses the addPlayList reply by copying its playListID string, when present, into a field that
 * getPlayListID returns.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylist;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class AddPlayListRsp extends BaseResponse {

    private String playListID;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("playListID")) {
                // Read only when the key exists. Otherwise playListID stays null or keeps any
                // value set earlier.
                playListID = jsonObject.getString("playListID");
            }
        }
    }

    /**
     * @return the playListID
     */
    public String getPlayListID() {
        return playListID;
    }

    /**
     * @param playListID
     *            the playListID to set
     */
    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    @Override
    public String toString() {
        return "AddPlayListRsp [playListID=" + playListID + "]";
    }

}
