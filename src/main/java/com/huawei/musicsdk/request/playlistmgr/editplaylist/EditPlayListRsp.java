package com.huawei.musicsdk.request.playlistmgr.editplaylist;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * response for editing a play list.<br>
 * 
 */
public class EditPlayListRsp extends BaseResponse {
    /**
     * No fields are read from this response, and any JSON is accepted.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // nothing to parse
    }
    
}
