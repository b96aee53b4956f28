/*
 * Response for addCommentContentInfo whose parseJson ignores the reply JSON and returns at once.
 */
package com.huawei.musicsdk.request.useroper.addcommentcontentinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class AddCommentContentInfoRsp extends BaseResponse {
    public void parseJson(JSONObject jsonObject) throws JSONException {
        return;
    }
}
