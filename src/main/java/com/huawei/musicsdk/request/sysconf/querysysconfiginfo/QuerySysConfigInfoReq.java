/*
 * Builds the request for the system configuration that matches a client platform type and app
 * version. It overrides getServerUrl, so its target is the OSE server URL held by the SDKInit
 * singleton rather than the base request's default, and it names the querySysConfigInfo action.
 * genHttpBody sends clientType and version as JSON, and genActualResponse supplies a
 * QuerySysConfigInfoRsp to parse the reply.
 */
package com.huawei.musicsdk.request.sysconf.querysysconfiginfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.tools.json.JSONObject;

/**
 * Query system configuration information request.<br/>
 *   
 */
public class QuerySysConfigInfoReq extends BaseRequest
{
    private static final String TAG = "QuerySysConfigInfoReq";
    
    /**
     * Client platform type <br/>
     */
    private String clientType = "2";

    /**
     * App version sent in the body; it is null until setVersion is called.
     */
    private String version;

    /**
     * constructor<br/>
     * @param invoker BaseInvoker
     * @param callback BaseCallback
     */    
    public QuerySysConfigInfoReq(Object invoker, BaseCallback callback)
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
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getServerUrl()
     */ 
    @Override
    protected String getServerUrl()
    {
        // SDKInit is read each time this is called, so a URL set there after this request is built
        // is still used.
        return SDKInit.getInstance().getOseServerUrl();
    }
    
    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/ums/SysConfigManage/querySysConfigInfo";
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody()
    {
        // With the default client type and version "1.0", the body is a JSON object holding
        // clientType "2" and version "1.0". If packing throws, the error is logged and an empty
        // string is returned.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject bodyJO = new JSONObject();
            bodyJO.put("clientType", this.clientType);
            bodyJO.put("version", this.version);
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
        return new QuerySysConfigInfoRsp();
    }

    /**
     * @return the clientType
     */
    public String getClientType()
    {
        return clientType;
    }

    /**
     * @param clientType the clientType to set
     */
    public void setClientType(String clientType)
    {
        // Replaces the default "2"; it must be set before genHttpBody runs, because the body reads
        // the field at that point.
        this.clientType = clientType;
    }

 
    /**
     * get app version
     * @return App version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * set app version
     * @param version the version to set
     */
    public void setVersion(String version)
    {
        this.version = version;
    }
}
