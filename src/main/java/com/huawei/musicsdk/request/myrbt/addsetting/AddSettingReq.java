package com.huawei.musicsdk.request.myrbt.addsetting;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/** <br/>****************************************************<br/>
 * <Description>the request class of AddSetting</Description> 
 */
public class AddSettingReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "AddSettingReq";
    
    /**
     * Tone box ID
     */
    private String toneBoxID;
        
    /**
     * Overlay flag
     */
    private String overlayFlag = "1";
    
    /**
     * Description
     */
    private String description;
    
    /**
     * Media list
     */
    private Vector toneCodes;
    
    /** <Default constructor><br/>
     */
    public AddSettingReq(Object context, BaseCallback callback) {
        super(context, callback);
    }
    
    /** <Get content of url><br/>
     * http param,example: "param1=value&param2=value".[not add '?' before] 
     * @return http param,example: "param1=value&param2=value".
     */
    @Override
    protected String genHttpParam() {
        // No query string; all input travels in the JSON body.
        return null;
    }
    
    /** <gen action name of URL><br/>
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/addSetting";
    }
    
    /** <gen body of HTTP><br/>
     * @return HTTP body string <br/>
     */
    @Override
    public String genHttpBody() {       
        StringBuffer body = new StringBuffer();
        
        try {
            // Starts empty so the body is still valid JSON when no user is signed in; it is
            // replaced below when a user ID exists.
            JSONObject bodyJO = new JSONObject();
            
            // When a user exists, the role JSON becomes the root object, so "userID" and every
            // later key are added to it rather than to a fresh object.
            UserID userID = getCurUserID();
            if (userID != null) {
                // for role
                bodyJO = userID.packRoleJson();
                // for user ID  
                bodyJO.put("userID", userID.packJson());
            }
            
            // for language info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            
            // for setting info
            bodyJO.put("toneBoxID", toneBoxID);
            bodyJO.put("overlayFlag", overlayFlag);
            bodyJO.put("description", description);
            bodyJO.put("toneCodes", toneCodes);
            
            // The buffer is filled only after the whole object is built, so a failure part way
            // leaves nothing partial in it.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Any packing failure is logged and swallowed; the caller then receives an empty
            // string rather than an exception.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
       
        return body.toString();
    }    
    
    /** <get actual response><br/>
     * @return actual Response object <br/>
     */
    @Override
    protected BaseResponse genActualResponse() {
        // Ties this action to its response type so the base class can parse the reply.
        return new AddSettingRsp();
    }
    
    /** <function: getToneBoxID><br/>
     */
    public String getToneBoxID() {
        return toneBoxID;
    }

    /** <function: setToneBoxID><br/>
     */
    public void setToneBoxID(String toneBoxID) {
        this.toneBoxID = toneBoxID;
    }

    /** <function: getOverlayFlag><br/>
     */
    public String getOverlayFlag() {
        return overlayFlag;
    }
    
    /** <function: setOverlayFlag><br/>
     */
    public void setOverlayFlag(String overlayFlag) {
        this.overlayFlag = overlayFlag;
    }
    
    /** <function: getDescription><br/>
     */
    public String getDescription() {
        return description;
    }

    /** <function: setDescription><br/>
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /** <function: getToneCodes><br/>
     */
    public Vector getToneCodes() {
        return toneCodes;
    }

    /** <function: setToneCodes><br/>
     */
    public void setToneCodes(Vector toneCodes) {
        this.toneCodes = toneCodes;
    }
}
