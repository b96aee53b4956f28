package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * http response of the SSO profile actions
 *
 */
public class PLDTActionRsp extends BaseResponse {

    /**
     * user phone number
     */
    private String userId;

    /**
     * user type
     */
    private int userType;

    /**
     * final service id
     */
    private String validServiceID;

    /**
     * final service name
     */
    private String validServiceName;

    /**
     * final service description
     */
    private String validServiceDesc;

    /**
     * SID
     */
    private String SID;

    /**
     * service internal user id
     */
    private String internalUserID;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("userID")) {
            // userID arrives as a string holding JSON, not as a nested object, so it is parsed a
            // second time here.
            String userID = jsonObject.getString("userID");
            // A userID string that is not valid JSON throws JSONException, and the fields after it
            // are then not parsed.
            JSONObject userIDJSON = new JSONObject(userID);
            if (userIDJSON.has("id")) {
                userId = userIDJSON.getString("id");
            }
            if (userIDJSON.has("type")) {
                // userType stays 0 when the type key is absent, so 0 cannot be told apart from a
                // missing value.
                userType = userIDJSON.getInt("type");
            }
        }

        if (jsonObject.has("validServiceID")) {
            validServiceID = jsonObject.getString("validServiceID");
        }

        if (jsonObject.has("validServiceName")) {
            validServiceName = jsonObject.getString("validServiceName");
        }

        if (jsonObject.has("validServiceDesc")) {
            validServiceDesc = jsonObject.getString("validServiceDesc");
        }

        // The key is the upper case "SID".
        if (jsonObject.has("SID")) {
            SID = jsonObject.getString("SID");
        }

        if (jsonObject.has("internalUserID")) {
            internalUserID = jsonObject.getString("internalUserID");
        }

    }

    /**
     * get user phone number
     * @return user phone number
     */
    public String getUserId() {
        return userId;
    }

    /**
     * get user type
     * @return user type
     */
    public int getUserType() {
        return userType;
    }

    /**
     * get final service ID
     * @return final service ID
     */
    public String getValidServiceID() {
        return validServiceID;
    }

    /**
     * get final service name
     * @return final service name
     */
    public String getValidServiceName() {
        return validServiceName;
    }

    /**
     * get final service description
     * @return final service description
     */
    public String getValidServiceDesc() {
        return validServiceDesc;
    }

    /**
     * get SID
     * @return SID
     */
    public String getSID() {
        return SID;
    }

    /**
     * get service internal user id
     * @return service internal user id
     */
    public String getInternalUserID() {
        return internalUserID;
    }
}
