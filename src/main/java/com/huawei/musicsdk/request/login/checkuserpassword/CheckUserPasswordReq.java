/*
 * Builds the request that sends a check code for the current user to the checkUserPassword action.
 * The caller sets the code with setCheckCode before the body is generated. genHttpBody reads the
 * current user from the base class and packs it, together with the code run through
 * HttpHeadUtil.encryptPsw, into one JSON object. genActualResponse supplies a CheckUserPasswordRsp
 * to receive the reply.
 */
package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * CheckUserPassword请求<br>
 *
 */
public class CheckUserPasswordReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "CheckUserPasswordReq";

    /**
     * checkCode
     */
    private String checkCode;

    /**
     * 构造函数
     *
     * @param invoker  请求调用者
     * @param callBack 异步请求回调
     */
    public CheckUserPasswordReq(Object invoker, BaseCallback callBack) {
        super(invoker, callBack);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/checkUserPassword";
    }

    @Override
    public String genHttpBody() {
        // Text is appended only after the whole object is built, so any exception while packing
        // leaves the body as an empty string rather than partial JSON.
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            // Without a current user the userID key is left out, and the body carries only
            // checkCode.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(checkCode));

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new CheckUserPasswordRsp();
    }

    /**
     * 获取校验码
     *
     * @return checkCode
     */
    public String getCheckCode() {
        return checkCode;
    }

    /**
     * 设置校验码
     *
     * @param checkCode checkCode
     */
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
