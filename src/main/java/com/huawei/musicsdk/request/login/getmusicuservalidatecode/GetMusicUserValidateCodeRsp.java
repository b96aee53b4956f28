package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * get Music User Validate Code response
 *
 */
public class GetMusicUserValidateCodeRsp extends BaseResponse {
    /**
     * 解析JSONObject
     *
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
    }

    /**
     * The response has no fields, so toString returns a fixed label.
     */
    @Override
    public String toString() {
        String str = "GetMusicUserValidateCodeRsp []";
        return str;
    }
}
