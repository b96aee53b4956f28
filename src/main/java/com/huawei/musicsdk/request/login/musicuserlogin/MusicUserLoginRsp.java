/*
 * Holds the result of a music user login: the SID, phone number and internal user ID, plus the
 * validServiceID, validServiceName and validServiceDesc fields. parseJson fills these fields from
 * the reply object, and afterwards the getters and setters read or overwrite them. toString prints
 * all six in a fixed order.
 */
package com.huawei.musicsdk.request.login.musicuserlogin;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * musicUserlogIn 应答，包含登录成功后的SID/手机号码/内部用户ID<br>
 *
 */
public class MusicUserLoginRsp extends BaseResponse {
    /**
     * ValidServiceID
     */
    private String validServiceID;

    /**
     * ValidServiceName
     */
    private String validServiceName;

    /**
     * ValidServiceDesc
     */

    private String validServiceDesc;

    /**
     * SID
     */
    private String SID;

    /**
     * internalUserID
     */
    private String internalUserID;

    /**
     * phoneNumber
     */
    private String phoneNumber;

    /**
     * 解析JSONObject
     *
     * @param jsonObject jsonObject
     * @throws JSONException JSONException
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null reply is ignored and every field keeps its current value.
        if (jsonObject != null) {
            // Each key is read only when present, so a missing key leaves that field as it was
            // (null on a fresh object) rather than failing the parse; for example, a reply with
            // only SID and phoneNumber sets those two and leaves the other four untouched.
            if (jsonObject.has("validServiceID")) {
                this.validServiceID = jsonObject.getString("validServiceID");
            }
            if (jsonObject.has("validServiceName")) {
                this.validServiceName = jsonObject.getString("validServiceName");
            }
            if (jsonObject.has("validServiceDesc")) {
                this.validServiceDesc = jsonObject.getString("validServiceDesc");
            }
            // The SID key is matched in upper case, the same spelling as the field and its getSID
            // and setSID accessors.
            if (jsonObject.has("SID")) {
                this.SID = jsonObject.getString("SID");
            }
            if (jsonObject.has("phoneNumber")) {
                this.phoneNumber = jsonObject.getString("phoneNumber");
            }
            // Each key is checked on its own, so the order of keys in the reply does not affect
            // which fields get set.
            if (jsonObject.has("internalUserID")) {
                this.internalUserID = jsonObject.getString("internalUserID");
            }
        }
    }

    /**
     * 获取ValidServiceID
     *
     * @return ValidServiceID
     */
    public String getValidServiceID() {
        return validServiceID;
    }

    /**
     * 设置 ValidServiceID
     *
     * @param validServiceID validServiceID
     */
    public void setValidServiceID(String validServiceID) {
        this.validServiceID = validServiceID;
    }

    /**
     * 获取ValidServiceName
     *
     * @return ValidServiceName
     */
    public String getValidServiceName() {
        return validServiceName;
    }

    /**
     * 设置 ValidServiceName
     *
     * @param validServiceName validServiceName
     */
    public void setValidServiceName(String validServiceName) {
        this.validServiceName = validServiceName;
    }

    /**
     * 获取 ValidServiceDesc
     *
     * @return ValidServiceDesc
     */
    public String getValidServiceDesc() {
        return validServiceDesc;
    }

    /**
     * 设置 ValidServiceDesc
     *
     * @param validServiceDesc validServiceDesc
     */
    public void setValidServiceDesc(String validServiceDesc) {
        this.validServiceDesc = validServiceDesc;
    }

    /**
     * 获取 SID
     *
     * @return SID
     */
    public String getSID() {
        return SID;
    }

    /**
     * 设置 SID
     *
     * @param sID sID
     */
    public void setSID(String sID) {
        // The parameter is named sID, so the field can be assigned without this; it is the same
        // field parseJson sets from the SID key.
        SID = sID;
    }

    /**
     * 获取手机号码
     *
     * @return phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 设置手机号码
     *
     * @param phoneNumber phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 获取内部用户ID
     *
     * @return 内部用户ID
     */
    public String getInternalUserID() {
        return internalUserID;
    }

    /**
     * 设置内部用户ID
     *
     * @param internalUserID internalUserID
     */
    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    @Override
    public String toString() {
        // Lists the six fields in the order they are declared; any field that was never set prints
        // as the text null.
        String str = "MusicUserLoginRsp " +
                "[validServiceID=" + validServiceID + ", " +
                "validServiceName=" + validServiceName + ", " +
                "validServiceDesc=" + validServiceDesc + ", " +
                "SID=" + SID + ", " +
                "internalUserID=" + internalUserID + ", " +
                "phoneNumber=" + phoneNumber + "]";
        return str;
    }
}
