/*
 * Reply type for the disorderServiceProduct call; parseJson is empty, so no fields beyond those of
 * BaseResponse are read from the reply.
 */
package com.huawei.musicsdk.request.useroper.disorderserviceproduct;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Subscription release response.
 */
public class DisorderServiceProductRsp extends BaseResponse {
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {

    }
}
