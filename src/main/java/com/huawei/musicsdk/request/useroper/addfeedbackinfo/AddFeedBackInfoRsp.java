/*
 * Response for addFeedBackInfo whose parseJson reads nothing from the reply JSON.
 */
package com.huawei.musicsdk.request.useroper.addfeedbackinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class AddFeedBackInfoRsp extends BaseResponse {
    public void parseJson(JSONObject jsonObject) throws JSONException {
        return;
    }
}
