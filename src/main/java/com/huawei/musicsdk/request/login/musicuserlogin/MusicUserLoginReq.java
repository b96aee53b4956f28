/*
 * Builds the login call for a music user from an account and its type, a password and its type,
 * and a force-login flag, all set by the caller. Unlike the other request classes here, it
 * overrides getServerUrl so the call goes to the OSE server address held by SDKInit. genHttpBody
 * turns the fields into one JSON body, deriving isAutoOpen from the account type and encrypting
 * the password. genActualResponse supplies a MusicUserLoginRsp to hold the reply.
 */
package com.huawei.musicsdk.request.login.musicuserlogin;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * musicUserlogIn 请求<br>
 *
 */
public class MusicUserLoginReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "MusicUserLoginReq";

    /**
     * userID
     */
    private String account;

    /**
     * userIDType
     */
    private String accountType;

    /**
     * pswType
     */
    private String pswType;

    /**
     * accountPassword
     */
    private String accountPassword;

    /**
     * isForceLogin
     */
    private boolean isForceLogin;

    /**
     * 构造函数
     *
     * @param invoker  请求调用者
     * @param callBack 异步请求回调
     */
    public MusicUserLoginReq(Object invoker, BaseCallback callBack) {
        super(invoker, callBack);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    /**
     * Overrides the base server address so that this one action goes to the OSE server from
     * SDKInit instead.
     */
    @Override
    protected String getServerUrl() {
        //musicUserlogIn 接口是OSE的
        return SDKInit.getInstance().getOseServerUrl();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicUserlogIn";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // A fresh UserID built from account and accountType is used, not the current user, so
            // the login body depends only on fields set on this request.
            UserID userID = new UserID();
            userID.setId(account);
            userID.setType(accountType);
            // packRoleJson supplies the base object, so the puts below add to its keys;
            // userID.packJson is then nested under the userID key.
            JSONObject bodyJO = userID.packRoleJson();
            bodyJO.put("userID", userID.packJson());
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("pswType", pswType);
            // Booleans go out as the strings 1 and 0; for example, accountType 13 or 14 gives
            // isAutoOpen 1, while 2 or null gives 0.
            bodyJO.put("isAutoOpen", isAutoOpenAccount() ? "1" : "0");
            bodyJO.put("accountPassword", HttpHeadUtil.getInstance().encryptPsw(accountPassword));
            bodyJO.put("isForceLogin", isForceLogin ? "1" : "0");
            // Packing stops at the first exception and nothing has been appended yet, so the body
            // is then an empty string.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new MusicUserLoginRsp();
    }

    /**
     * 获取登录帐号
     *
     * @return account
     */
    public String getAccount() {
        return account;
    }

    /**
     * 设置登录帐号
     *
     * @param account account
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 获取帐号类型
     *
     * @return accountType
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * 设置帐号类型
     *
     * @param accountType accountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * 获取用户密码类型
     *
     * @return pswType pswType
     */
    public String getPswType() {
        return pswType;
    }

    /**
     * 设置用户密码类型
     *
     * @param pswType pswType
     */
    public void setPswType(String pswType) {
        this.pswType = pswType;
    }

    /**
     * 获取用户密码
     *
     * @return accountPassword
     */
    public String getAccountPassword() {
        return accountPassword;
    }

    /**
     * 设置用户密码
     *
     * @param accountPassword accountPassword
     */
    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    /**
     * isForceLogin
     *
     * @return isForceLogin 是否强制登录
     */
    public boolean isForceLogin() {
        return isForceLogin;
    }

    /**
     * 设置isForceLogin
     *
     * @param isForceLogin 是否强制登录
     */
    public void setForceLogin(boolean isForceLogin) {
        this.isForceLogin = isForceLogin;
    }

    /**
     * 是否自动开户（帐号类型为13或14）
     *
     * @return true 自动开户
     */
    private boolean isAutoOpenAccount() {
        // The literals sit on the left of equals, so a null accountType gives false instead of
        // throwing.
        return "13".equals(accountType)
                || "14".equals(accountType);
    }
}
