package com.huawei.musicsdk.request.login.openmusicaccount;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * http request for application to open music account
 */
public class OpenMusicAccountReq extends BaseRequest {
    /**
     * log TAG name
     */
    private static final String TAG = "OpenMusicAccountReq";

    /**
     * user phone number
     */
    private String phoneNum;

    /**
     * user's password
     */
    private String accountPassword;

    /**
     * verification code
     */
    private String validateCode;

    /**
     * if application support auto login or not.
     */
    private boolean isAutoLogin;

    /**
     * if support club or not
     */
    private boolean isOpenClub;

    /**
     * construct method
     * @param invoker invoker object
     * @param callback callback object
     */
    public OpenMusicAccountReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        // No query parameters; everything travels in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/openMusicAccount";
    }

    /**
     * pack http body method.
     *
     * @return HTTP request message body
     */
    @Override
    public String genHttpBody() {

        // The body is built in a buffer so that any failure while packing still returns a string:
        // an empty one, never null.
        StringBuffer body = new StringBuffer();

        try {
            // pack roleID;
            UserID userID = new UserID();
            // The phone number is the user ID; a null number is passed on as is and handled by
            // UserID.
            userID.setId(phoneNum);
            // The role fields from UserID form the root object, and every later put adds to it, so
            // this call must come first.
            JSONObject bodyJO = userID.packRoleJson();

            // pack userID
            bodyJO.put("userID", userID.packJson());

            //pack langInfo
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);

            // pack isOpenClub
            bodyJO.put("isOpenClub", isOpenClub ? "1" : "0");

            // pack isAutoLogin
            bodyJO.put("isAutoLogin", isAutoLogin ? "1" : "0");

            // pack user's encrypted password
            bodyJO.put("accountPassword",
                    HttpHeadUtil.getInstance().encryptPsw(accountPassword));

            //pack verification code
            bodyJO.put("validateCode", validateCode);

            //set http body string
            body.append(bodyJO.toString());

        } catch (Exception e) {
            // Any packing failure is only logged and the request is sent with whatever body was
            // built, usually empty.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        // The response object that the base request fills from this call's reply.
        return new OpenMusicAccountRsp();
    }

    /**
     * get user's phone number
     * @return phone number
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * set user's phone number
     * @param phoneNum phone number
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * get user's password
     * @return user's password
     */
    public String getAccountPassword() {
        return accountPassword;
    }

    /**
     * set user's password
     * @param accountPassword user's password
     */
    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    /**
     * get verification code
     * @return verification code
     */
    public String getValidateCode() {
        return validateCode;
    }

    /**
     * set verification code
     * @param validateCode verification code
     */
    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * if auto login or not
     * @return true if support auto login; false not support it
     */
    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    /**
     * set auto login
     * @param isAutoLogin true support auto login; false not
     */
    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    /**
     * set if support club or not
     * @param isOpenClub true support; false not
     */
    public void setOpenClub(boolean isOpenClub) {
        this.isOpenClub = isOpenClub;
    }

    /**
     * get if support club or not
     * @return true support; false not
     */
    public boolean isOpenClub() {
        return isOpenClub;
    }
}
