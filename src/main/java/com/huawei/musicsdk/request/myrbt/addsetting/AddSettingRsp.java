/*
 * Reads nothing from the reply body, so an instance holds only the state of its base class.
 */
package com.huawei.musicsdk.request.myrbt.addsetting;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * addSetting接口响应; success is judged from the result code alone.
 */
public class AddSettingRsp extends BaseResponse {

    /**
     * Leaves the object unread, so this never throws and accepts a null body.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // 响应中无需解析的业务字段
    }
}
