package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * http request for user SSO profile
 *
 */
public class MusicUserSSOProfileReq extends BaseRequest {

    /**
     * construct method
     * @param invoker invoker object
     * @param requestUrl http request URL
     * @param callback callback class
     */
    public MusicUserSSOProfileReq(Object invoker, String requestUrl, BaseCallback callback) {
        super(invoker, callback);
        // The caller's URL replaces the base request URL, so the request goes to that address,
        // such as a redirect target.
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
        // No body is sent; all input is carried by the URL given to the constructor.
        return null;
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new PLDTActionRsp();
    }
}
