/*
 * Builds the request that binds an account to a user. Callers set the fields through the setters,
 * and the BaseRequest overrides then supply the path from getActionName, the payload from
 * genHttpParam and genHttpBody, and the reply object from genActualResponse. The body is a JSON
 * document built from two UserID beans: one for the logged-in user and one for the account being
 * bound.
 */
package com.huawei.musicsdk.request.login.bounduseraccount;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * 绑定手机号请求类
 *
 */
public class BoundUserAccountReq extends BaseRequest {

    private static final String TAG = "BoundUserAccountReq";

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 验证码
     */
    private String validateCode;

    /**
     * 账号号码
     */
    private String account;

    /**
     * 登录账号类型
     */
    private String loginAccountType;

    /**
     * 绑定账号类型
     */
    private String bindAccountType;

    /**
     * 绑定手机号方式
     * 0：用户可以添加账号，1：用户只能替换账号
     */
    private int rebindFlag = 0;

    /**
     * Returns null; all request data travels in the body built by genHttpBody.
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/boundUserAccount";
    }

    /**
     * The first UserID (uid, loginAccountType) supplies the role section through packRoleJson and
     * is then also added under userID. The second (account, bindAccountType) goes under
     * boundAccountInfo.
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // resources中userID信息
            UserID userID = new UserID();
            userID.setId(uid);
            userID.setType(loginAccountType);
            // role中userID信息
            JSONObject bodyJO = userID.packRoleJson();

            bodyJO.put("userID", userID.packJson());

            // 绑定的账号信息
            UserID boundAccountInfo = new UserID();
            boundAccountInfo.setId(account);
            boundAccountInfo.setType(bindAccountType);
            bodyJO.put("boundAccountInfo", boundAccountInfo.packJson());
            bodyJO.put("validateCode", validateCode);
            // The JSON key is reboundFlag while the field is rebindFlag. With the default of 0,
            // the body carries reboundFlag 0.
            bodyJO.put("reboundFlag", rebindFlag);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * Each call gives a new BoundUserAccountRsp to hold the reply.
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new BoundUserAccountRsp();
    }

    /**
     * Passes invoker and callback straight to BaseRequest; the body fields are still unset until
     * the setters are called.
     */
    public BoundUserAccountReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getLoginAccountType() {
        return loginAccountType;
    }

    public void setLoginAccountType(String loginAccountType) {
        this.loginAccountType = loginAccountType;
    }

    public String getBindAccountType() {
        return bindAccountType;
    }

    public void setBindAccountType(String bindAccountType) {
        this.bindAccountType = bindAccountType;
    }

    /**
     * Sets rebindFlag, which genHttpBody writes under the reboundFlag key. If this is never
     * called, the value stays 0.
     */
    public void setReboundFlag(int rebindFlag) {
        this.rebindFlag = rebindFlag;
    }
}
