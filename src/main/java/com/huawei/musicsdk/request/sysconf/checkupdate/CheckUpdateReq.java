package com.huawei.musicsdk.request.sysconf.checkupdate;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONObject;

/**     
 * check update request<br/>
 *
 */
public class CheckUpdateReq extends BaseRequest
{
    private static final String TAG = "CheckUpdateReq";
    
    /**
     * current APK version string <br/>
     */
    private String version;
    
    /**
     * User agent <br/>
     */
    private String ua;
    
    /**
     * Module name<br/>
     */
    private String module;
    
    /**
     * constructor<br/>
     * @param invoker invoker
     * @param callback callback
     */
    public CheckUpdateReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }
    
    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    @Override
    protected String genHttpParam()
    {
        // No query parameters; all three fields go in the JSON body.
        return null;
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName()
    {
        // Relative action path; the base request supplies the server address, as this class does
        // not override getServerUrl.
        return "/pe/restservices/saes_appserver/SoftwareManage/checkUpdate";
    }

    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody()
    {
        // If packing throws, the error is logged and whatever was appended is sent; since append
        // runs last, that is an empty body.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject bodyJO = new JSONObject();
            // A null field is passed to put as is; how the JSON library treats a null value
            // decides whether the key appears in the body.
            bodyJO.put("version", this.version);
            bodyJO.put("ua", this.ua);
            bodyJO.put("module", this.module);
            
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
        // Each request builds a fresh response object for the base class to fill.
        return new CheckUpdateRsp();
    }

    /**
     * @return the version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * @return the ua
     */
    public String getUa()
    {
        return ua;
    }

    /**
     * @param ua the ua to set
     */
    public void setUa(String ua)
    {
        this.ua = ua;
    }

    /**
     * @return the module
     */
    public String getModule()
    {
        return module;
    }

    /**
     * @param module the module to set
     */
    public void setModule(String module)
    {
        this.module = module;
    }
}
