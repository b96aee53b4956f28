package com.huawei.musicsdk.request.myrbt.delsetting;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/** <br/>****************************************************<br/>
 * <Description>the response class of DelSetting</Description> 
 */
public class DelSettingRsp extends BaseResponse {
    
    /** <parse JSON node to fill the data of Response object><br/>
     * @param jsonObject body content
     * @throws JSONException<br/>
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
    }
}
