/*
 * Treats the logout reply as carrying no data: parseJson stores nothing and only writes the
 * received object to the debug log under the Logout tag.
 */
package com.huawei.musicsdk.request.login.musicuserlogout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * musicUserlogout 应答<br>
 *
 */
public class MusicUserLogoutRsp extends BaseResponse {
    /**
     * 解析JSONObject
     *
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        Logger.d("Logout","jsonObject "+jsonObject);
    }
}
