package com.huawei.musicsdk.request.playlistmgr.delplaylistcontent;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * response for deleting a play list content.<br>
 * 
 */
public class DelPlayListContentRsp extends BaseResponse {
    /**
     * No fields are read from this response, and any JSON is accepted.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // nothing to parse
    }
    
}
