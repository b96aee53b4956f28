/*
 * Builds the report of one user audition. Callers fill the fields through the setters. genHttpBody
 * then reads them at call time and merges the user's role JSON, the user ID, the language info and
 * each field into one JSON body. genHttpParam returns null, getActionName supplies the log
 * endpoint path, and genActualResponse provides an AddUserAuditionLogRsp for the reply. Set every
 * field before the body is generated, because later changes do not reach a body that is already
 * built.
 */
package com.huawei.musicsdk.request.sysconf.adduserauditionlog;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Reports a user audition log.
 */
public class AddUserAuditionLogReq extends BaseRequest {
    private static final String TAG = "AddUserAuditionLogReq";

    private String sid;
    private String phoneNumber;
    private String playTime;
    private String duration;
    private String musicClubType;
    private String provisionCode;
    /**
     * Preset value sent as "operator" unless setOperator replaces it. Every other field starts out
     * null.
     */
    private String operator = "15600000103";
    private String subOperator;
    private String provisionType;
    private String musicCode;
    private String phoneUA;
    private String urlType;
    private String streamingType;
    private String tradeID;
    private String musicName;
    private String accountType;
    private String packageCode;

    /**
     * Constructor.
     *
     * @param invoker sub class object for up application.
     * @param callback normal callback, one callback only.
     */
    public AddUserAuditionLogReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/LogManage/addUserAuditionLog";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // This empty object is used only when there is no current user. Otherwise the role
            // JSON replaces it below.
            JSONObject bodyJO = new JSONObject();

            UserID userID = getCurUserID();
            if (userID != null) {
                // The object returned by packRoleJson becomes the body itself, so the user ID,
                // language info and every later field are added to it.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            // langInfo is added whether or not a user is present, so a body without a user still
            // holds it next to the request fields.
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJO.put("sid", sid);
            bodyJO.put("phoneNumber", phoneNumber);
            bodyJO.put("playTime", playTime);
            bodyJO.put("duration", duration);
            bodyJO.put("musicClubType", musicClubType);
            bodyJO.put("provisionCode", provisionCode);
            bodyJO.put("operator", operator);
            bodyJO.put("subOperator", subOperator);
            bodyJO.put("provisionType", provisionType);
            bodyJO.put("musicCode", musicCode);
            bodyJO.put("urlType", urlType);
            bodyJO.put("streamingType", streamingType);
            bodyJO.put("tradeID", tradeID);
            bodyJO.put("musicName", musicName);
            bodyJO.put("accountType", accountType);
            bodyJO.put("packageCode", packageCode);

            // Serializing is the last step in the try block, so any exception while packing leaves
            // the buffer empty, and the method logs the error and returns "".
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddUserAuditionLogRsp();
    }

    public String getSid() {
        return sid;
    }

    /**
     * setSid is declared in BaseRequest. Calls made through a BaseRequest reference still store
     * the value here, where genHttpBody reads it.
     */
    @Override
    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * setPhoneNumber also overrides a BaseRequest method. It fills the value sent as "phoneNumber"
     * in the body.
     */
    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMusicClubType() {
        return musicClubType;
    }

    public void setMusicClubType(String musicClubType) {
        this.musicClubType = musicClubType;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Replaces the preset operator value. Passing null drops that preset for the next body.
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getSubOperator() {
        return subOperator;
    }

    public void setSubOperator(String subOperator) {
        this.subOperator = subOperator;
    }

    public String getProvisionType() {
        return provisionType;
    }

    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getPhoneUA() {
        return phoneUA;
    }

    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getStreamingType() {
        return streamingType;
    }

    public void setStreamingType(String streamingType) {
        this.streamingType = streamingType;
    }

    public String getTradeID() {
        return tradeID;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }
}
