/*
 * Builds the JSON body for the queryAssetsNum call, which asks for asset counts for the current
 * user. genActualResponse returns a QueryAssetsNumRsp, which turns the reply into a table from
 * type to count. The path comes from getActionName, and genHttpParam returns null, so all data
 * travels in the body.
 */
package com.huawei.musicsdk.request.useroper.queryassetsnum;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * queryAssetsNum接口请求
 */
public class QueryAssetsNumReq extends BaseRequest
{
    private static final String TAG = "QueryAssetsNumReq";
    
    /**
     * Put into the body as-is under the fields key, with no null or empty check.
     */
    private Vector fields;
    
    public QueryAssetsNumReq(Object clientImp, BaseCallback actualRspCallback)
    {
        super(clientImp, actualRspCallback);
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/UserManage/queryAssetsNum";
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        // On any exception nothing has been appended, so the failure is logged and the method
        // returns an empty string rather than partial JSON.
        try
        {
            JSONObject bodyJO = new JSONObject();
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                // Role JSON becomes the base object before langInfo and fields are added; without
                // a current user, no user or role keys are sent.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJO.put("fields", fields);
            
            body.append(bodyJO.toString());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    public Vector getFields()
    {
        return fields;
    }

    public void setFields(Vector fields)
    {
        this.fields = fields;
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryAssetsNumRsp();
    }
}
