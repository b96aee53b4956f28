/*
 * Response for addBucketInfo whose parseJson reads nothing from the reply JSON.
 */
package com.huawei.musicsdk.request.useroper.addbucketinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class AddBucketInfoRsp extends BaseResponse {
    public void parseJson(JSONObject jsonObject) throws JSONException {
        return;
    }
}
