/*
 * Reply for the invitation code query, in which parseJson reads nothing, so the class adds nothing
 * to those inherited from BaseResponse.
 */
package com.huawei.musicsdk.request.market.queryinvitationcodeinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class QueryInvitationCodeInfoRsp extends BaseResponse {
    public QueryInvitationCodeInfoRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {}
}
