/*
 * Holds the reply to a bind-account request: three optional service strings read from the response
 * JSON. BoundUserAccountReq creates an instance through genActualResponse, and parseJson fills it
 * from the reply.
 */
package com.huawei.musicsdk.request.login.bounduseraccount;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * 
 *  绑定手机号响应类
 */
public class BoundUserAccountRsp extends BaseResponse {
    private static final String TAG = "BoundUserAccountRsp";
    
    private String validServiceID;
    
    private String validServiceName;
    
    private String validServiceDesc;
    

    public void setValidServiceID(String validServiceID) {
        this.validServiceID = validServiceID;
    }

    public String getValidServiceID() {
        return validServiceID;
    }
    
    public void setValidServiceName(String validServiceName) {
        this.validServiceName = validServiceName;
    }
    
    public String getValidServiceName() {
        return validServiceName;
    }

    public void setValidServiceDesc(String validServiceDesc) {
        this.validServiceDesc = validServiceDesc;
    }
    
    public String getValidServiceDesc() {
        return validServiceDesc;
    }

    /**
     * A null object returns with nothing changed. Each of validServiceID, validServiceName and
     * validServiceDesc is set only when its key is present, so absent keys keep their earlier
     * values.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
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
    }

    /**
     * Prints all three service fields, showing null for any the reply did not contain.
     */
    @Override
    public String toString() {
        return "BoundUserAccountRsp [validServiceID="
                + validServiceID + ", validServiceName=" + validServiceName
                + ", validServiceDesc=" + validServiceDesc
                + "]";
    }
    
   
    
}
