/*
 * Reply type for the audition log report. parseJson reads nothing from the JSON, so this type
 * holds no fields of its own and toString shows none.
 */
package com.huawei.musicsdk.request.sysconf.adduserauditionlog;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Response of reporting a user audition log.
 */
public class AddUserAuditionLogRsp extends BaseResponse {

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public String toString() {
        return "AddUserAuditionLogRsp []";
    }
}
