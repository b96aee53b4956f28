/*
 * Request for invitation code information in which every override returns null: no action name, no
 * parameters, no body and no response object. It holds no fields of its own, and the constructor
 * only passes its arguments to BaseRequest.
 */
package com.huawei.musicsdk.request.market.queryinvitationcodeinfo;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryInvitationCodeInfoReq extends BaseRequest {

    public QueryInvitationCodeInfoReq(Object userData, BaseCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return null;
    }

    @Override
    public String genHttpBody() {
        return null;
    }

    @Override
    protected BaseResponse genActualResponse() {
        return null;
    }

}
