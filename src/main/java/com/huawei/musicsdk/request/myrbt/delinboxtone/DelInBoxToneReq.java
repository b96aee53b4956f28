package com.huawei.musicsdk.request.myrbt.delinboxtone;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/** <br/>****************************************************<br/>
 * <Description>the request class of DelInBoxTone</Description> 
 */
public class DelInBoxToneReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "DelInBoxToneReq";
    
    /**
     * PersonID list
     */
    private Vector personIDList;
        
    /** <Default constructor><br/>
     */
    public DelInBoxToneReq(Object context, BaseCallback callback) {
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
        return "/pe/restservices/saes_pe/RBTProductManage/delInboxTone";
    }
    
    /** <gen body of HTTP><br/>
     * @return HTTP body string <br/>
     */
    @Override
    public String genHttpBody() {       
        StringBuffer body = new StringBuffer();
        
        try {
            // Fallback root for the case with no current user; otherwise the role JSON takes its
            // place.
            JSONObject bodyJO = new JSONObject();
            
            // With a user, the role JSON is the root and "userID" plus the fields below are added
            // onto it.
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
            
            // The whole Vector is put as one value; a null list stays null and is left to the JSON
            // library to handle.
            bodyJO.put("personIDList", personIDList);
            
            // Appended only after all puts succeed, so the body is either complete or empty.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Exceptions are logged, not rethrown; an empty body string signals the failure.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
       
        return body.toString();
    }
    
    /** <get actual response><br/>
     * @return actual Response object <br/>
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new DelInBoxToneRsp();
    }

    /** <function: getPersonIDList><br/>
     */
    public Vector getPersonIDList() {
        return personIDList;
    }

    /** <function: setPersonIDList><br/>
     */
    public void setPersonIDList(Vector personIDList) {
        this.personIDList = personIDList;
    }
}
