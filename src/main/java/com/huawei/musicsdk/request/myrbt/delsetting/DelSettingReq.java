package com.huawei.musicsdk.request.myrbt.delsetting;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/** <br/>****************************************************<br/>
 * <Description>the request class of DelSetting</Description> 
 */
public class DelSettingReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "DelSettingReq";
    
    /**
     * Setting ID
     */
    private String settingID;
    
    /** <Default constructor><br/>
     */
    public DelSettingReq(Object context, BaseCallback callback) {
        super(context, callback);
    }
    
    /** <Get content of url><br/>
     * http param,example: "param1=value&param2=value".[not add '?' before] 
     * @return http param,example: "param1=value&param2=value".
     */
    @Override
    protected String genHttpParam() {
        return null;
    }
    
    /** <gen action name of URL><br/>
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/delSetting";
    }
    
    /** <gen body of HTTP><br/>
     * @return HTTP body string <br/>
     */
    @Override
    public String genHttpBody() {       
        StringBuffer body = new StringBuffer();
        
        try {
            // Used only when no user is signed in; otherwise the role JSON becomes the root.
            JSONObject bodyJO = new JSONObject();
            
            // With a user, the role JSON is the root object that the user ID and settingID are
            // added to.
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
            
            // settingID is the only operation field sent; a null value is passed straight to the
            // JSON library.
            bodyJO.put("settingID", settingID);
            
            // The buffer is written only once the object is complete.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // The failure is logged and the method returns an empty string instead of throwing.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
       
        return body.toString();
    }
    
    /** <get actual response><br/>
     * @return actual Response object <br/>
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new DelSettingRsp();
    }
    
    /** <function: getSettingID><br/>
     */
    public String getSettingID() {
        return settingID;
    }

    /** <function: setSettingID><br/>
     */
    public void setSettingID(String settingID) {
        this.settingID = settingID;
    }
}
