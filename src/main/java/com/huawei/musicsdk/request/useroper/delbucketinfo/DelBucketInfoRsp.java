package com.huawei.musicsdk.request.useroper.delbucketinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * To delete the purchased music singles, the album.
 */
public class DelBucketInfoRsp extends BaseResponse{
    /**
     * The reply carries nothing this request reads, so a successful parse only means the call
     * completed.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {

    }
}
