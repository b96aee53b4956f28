/*
 * Holds the reply to the edit request; parseJson reads no fields, so only the result code kept by
 * BaseResponse carries information, and toString reports just that code.
 */
package com.huawei.musicsdk.request.userinfo.editmusicuserinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * RESPONSE主体，通过此模块产生HTTP RESPONSE部分
 */
public class EditMusicUserInfoRsp extends BaseResponse {

    /**
     * 对JSONObject进行处理，无额外字段需要解析
     * @param jsonObject 返回的JSONObject
     * @throws JSONException JSON解析异常
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public String toString() {
        return "EditMusicUserInfoRsp [result=" + getResultCode() + "]";
    }


}
