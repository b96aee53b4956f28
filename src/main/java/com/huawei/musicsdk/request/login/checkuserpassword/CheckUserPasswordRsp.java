package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * CheckUserPassword 应答
 *
 */
public class CheckUserPasswordRsp extends BaseResponse {
    /**
     * 解析JSONObject
     *
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
    }
}
