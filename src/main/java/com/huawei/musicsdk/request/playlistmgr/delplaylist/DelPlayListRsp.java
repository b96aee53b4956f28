package com.huawei.musicsdk.request.playlistmgr.delplaylist;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * response for deleting a play list.<br>
 * 
 */
public class DelPlayListRsp extends BaseResponse {
    /**
     * No fields are read from this response, and any JSON is accepted.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // nothing to parse
    }
    
}
