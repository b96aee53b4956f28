/*
 * Builds the JSON body for the in-box tone query. genHttpBody starts from the object
 * JsonPackUtil.packNote returns for the inherited startNote and noteNo. It then adds the current
 * user's ID when one exists, the language info and resourceType, and returns the result as text.
 * genActualResponse hands back a fresh QueryInBoxToneRsp to receive the reply. Set resourceType
 * before the body is generated, because genHttpBody reads it only when it runs.
 */
package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class QueryInBoxToneReq extends BaseRequest
{
    
    private static final String TAG = "QueryInBoxToneReq";
    
    /**
     * Sent under "resourceType" exactly as set; no null check guards it here, unlike the filters
     * of the column query.
     */
    private String resourceType;
    
    public QueryInBoxToneReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String genHttpParam()
    {
        // No parameter string; everything this call needs is packed into the body by genHttpBody.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RBTProductManage/queryInboxTone";
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        // Any failure while packing is caught and logged. The append below is the last step, so
        // the method then returns an empty string rather than a partial body.
        try
        {
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();
            if (userID != null)
            {
                bodyJO.put("userID", userID.packJson());
            }
            
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("resourceType", resourceType);
            body.append(bodyJO.toString());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryInBoxToneRsp();
    }
    
    public String getResourceType()
    {
        return resourceType;
    }
    
    public void setResourceType(String resourceType)
    {
        this.resourceType = resourceType;
    }
    
}
