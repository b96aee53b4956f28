/*
 * Builds the request that asks the server for information on a chosen set of resource type keys.
 * The caller sets the keys with setRequestResourceType before sending; genHttpBody wraps them
 * under "requestResourceType", and genActualResponse supplies a new QueryResourceInfoRsp to parse
 * the reply.
 */
package com.huawei.musicsdk.request.sysconf.queryresourceinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Query resource information request.<br/>
 *   
 */
public class QueryResourceInfoReq extends BaseRequest
{
    private static final String TAG = "QueryResourceInfoReq";
    
    /**
     * The body's only field; it stays null until setRequestResourceType is called.
     */
    private Vector requestResourceType;

    /**
     * constructor<br/>
     * @param invoker BaseInvoker
     * @param callback BaseCallback
     */    
    public QueryResourceInfoReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo";
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody()
    {
        // If packing the JSON throws, the error is logged and the buffer stays empty, so an empty
        // string is returned instead of an exception.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject bodyJO = new JSONObject();
            bodyJO.put("requestResourceType", requestResourceType);
            body.append(bodyJO.toString());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse() 
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryResourceInfoRsp();
    }

    /**
     * Configure request resource type.
     * @param requestResourceType type key name collection.
     */
    public void setRequestResourceType(Vector requestResourceType)
    {
        // The vector is kept by reference, so changes the caller makes before genHttpBody runs
        // appear in the body.
        this.requestResourceType = requestResourceType;
    } 
}
