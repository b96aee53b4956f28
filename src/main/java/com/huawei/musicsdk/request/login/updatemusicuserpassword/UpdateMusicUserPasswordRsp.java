/*
 * Reply to the password update, in which parseJson reads nothing, so this class adds no fields to
 * those inherited from BaseResponse.
 */
package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class UpdateMusicUserPasswordRsp extends BaseResponse {
    public UpdateMusicUserPasswordRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {}
}
