package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * http request for register action process
 *
 */
public class PLDTRegistActionReq extends BaseRequest {

    /**
     * construct method
     * @param invoker invoker object
     * @param requestUrl http request URL
     * @param callback callback class
     */
    public PLDTRegistActionReq(Object invoker, String requestUrl, BaseCallback callback) {
        super(invoker, callback);
        // The caller's URL replaces the base request URL; the shared action name and PLDTActionRsp
        // are the same as for the other SSO profile requests.
        httpUrl = requestUrl;
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";
    }

    /**
     * pack HTTP body method
     * @return HTTP request message body
     */
    @Override
    public String genHttpBody() {
        // No body; all input travels in the given URL.
        return null;
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new PLDTActionRsp();
    }
}
