/*
 * Pulls the single "account" string out of the reply body. The getter and toString read that value
 * and nothing else.
 */
package com.huawei.musicsdk.request.login.getmsisdn;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * getMSISDN接口响应: the phone number (account) of the network connection the request came
 * through, when the operator knows it.
 */
public class GetMsisdnRsp extends BaseResponse {

    private String account;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Stays null when the body is null or has no "account", which is how a caller sees that
        // the number is unknown.
        if (jsonObject != null && jsonObject.has("account")) {
            account = jsonObject.getString("account");
        }
    }

    /**
     * May be null, as set out above.
     */
    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "GetMsisdnRsp [account=" + account + "]";
    }
}
