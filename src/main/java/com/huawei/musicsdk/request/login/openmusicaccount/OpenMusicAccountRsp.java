package com.huawei.musicsdk.request.login.openmusicaccount;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * response for application to open music account.
 */
public class OpenMusicAccountRsp extends BaseResponse {

    /**
     * service ID
     */
    private String validServiceID;

    /**
     * service name
     */
    private String validServiceName;

    /**
     * service description
     */
    private String validServiceDesc;

    /**
     * SID
     */
    private String SID;

    /**
     * user ID
     */
    private String internalUserID;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Each field is read only when the key is present, so a missing key leaves the previous
        // value, null on a fresh object, rather than throwing.
        if (jsonObject.has("validServiceID")) {
            // getString throws JSONException if the key maps to a value that cannot be read as a
            // string; the exception goes to the caller.
            validServiceID = jsonObject.getString("validServiceID");
        }

        if (jsonObject.has("validServiceName")) {
            validServiceName = jsonObject.getString("validServiceName");
        }

        if (jsonObject.has("validServiceDesc")) {
            validServiceDesc = jsonObject.getString("validServiceDesc");
        }

        // The key is upper case "SID", matching the field name, so it must not be renamed to camel
        // case.
        if (jsonObject.has("SID")) {
            SID = jsonObject.getString("SID");
        }

        if (jsonObject.has("internalUserID")) {
            internalUserID = jsonObject.getString("internalUserID");
        }
    }

    /**
     * get service ID
     * @return service ID
     */
    public String getValidServiceID() {
        return validServiceID;
    }

    /**
     * set service ID
     * @param validServiceID service ID
     */
    public void setValidServiceID(String validServiceID) {
        this.validServiceID = validServiceID;
    }

    /**
     * get service name
     * @return service name
     */
    public String getValidServiceName() {
        return validServiceName;
    }

    /**
     * set service name
     * @param validServiceName service name
     */
    public void setValidServiceName(String validServiceName) {
        this.validServiceName = validServiceName;
    }

    /**
     * get service description
     * @return service description
     */
    public String getValidServiceDesc() {
        return validServiceDesc;
    }

    /**
     * set service description
     * @param validServiceDesc service description
     */
    public void setValidServiceDesc(String validServiceDesc) {
        this.validServiceDesc = validServiceDesc;
    }

    /**
     * get SID
     * @return SID
     */
    public String getSID() {
        return SID;
    }

    /**
     * set SID
     * @param sID SID
     */
    public void setSID(String sID) {
        SID = sID;
    }

    /**
     * get user ID
     * @return user ID
     */
    public String getInternalUserID() {
        return internalUserID;
    }

    /**
     * set user ID
     * @param internalUserID user ID
     */
    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    @Override
    public String toString() {
        // Unlike the other toString in this package, this prints only the fields of this class,
        // not the result code or headers from the base response.
        return "OpenMusicAccountRsp [validServiceID=" + validServiceID
                + ", validServiceName=" + validServiceName
                + ", validServiceDesc=" + validServiceDesc
                + ", SID=" + SID
                + ", internalUserID=" + internalUserID
                + "]";
    }
}
