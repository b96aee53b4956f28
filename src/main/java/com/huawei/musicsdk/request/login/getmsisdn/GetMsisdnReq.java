/*
 * Describes a getMSISDN call under SystemManage that carries no data of its own: both the query
 * parameter and the body are null, so only the action path and the GetMsisdnRsp from
 * genActualResponse set it apart from the other requests.
 */
package com.huawei.musicsdk.request.login.getmsisdn;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * get MSISDN 获取手机号码请求<br>
 *
 */
public class GetMsisdnReq extends BaseRequest {
    /**
     * 构造函数
     *
     * @param invoker  请求调用者
     * @param callBack 异步请求回调
     */
    public GetMsisdnReq(Object invoker, BaseCallback callBack) {
        super(invoker, callBack);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SystemManage/getMSISDN";
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetMsisdnRsp();
    }
}
