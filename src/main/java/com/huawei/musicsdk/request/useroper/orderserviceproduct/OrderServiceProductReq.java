/*
 * Builds the JSON body for the orderServiceProduct call, which orders the value-added service
 * named by serviceID for the current user. The base request gets the path from getActionName and
 * an OrderServiceProductRsp for the reply from genActualResponse. genHttpParam returns null, so
 * all data travels in the body. Callers must set the fields through the setters before the request
 * is sent, because genHttpBody reads them at that point.
 */
package com.huawei.musicsdk.request.useroper.orderserviceproduct;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * orderServiceProduct接口请求
 */
public class OrderServiceProductReq extends BaseRequest
{
    private static final String TAG = "OrderServiceProductReq";
    
    /**
     * 需要订购的业务编号，指定需要订购增值产品业务的ID
     */
    private String serviceID;
    
    /**
     * 手机的UA标识
     */
    private String phoneUA;
    
    /**
     * 游客登录返回的accessToken
     */
    private String accessToken;
    
    /**
     * 默认接受： 0－默认不接受 1－默认接受
     */
    private String acceptDefRBT = "0";
    
    /**
     * 0: 不需要下发短信 1: 需要下发短信
     */
    private String needSendSm;
    
    /**
     * Sent only when non-empty, and then passed through HttpHeadUtil's encryptPsw rather than as
     * typed.
     */
    private String checkCode;
    
    /**
     * Added to the body only when non-empty; otherwise the key is left out.
     */
    private String ssoCallbackURL;
    
    public OrderServiceProductReq(Object clientImp, BaseCallback actualRspCallback)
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
        return "/pe/restservices/saes_pe/OperationManage/orderServiceProduct";
    }
    
    @Override
    public String genHttpBody()
    {
        // Nothing is appended until every put in the try block has succeeded, so any exception is
        // logged and the method returns an empty string rather than partial JSON.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject bodyJO = new JSONObject();
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                // The role JSON replaces the empty object, so this must run before the other puts
                // or their keys would be lost; with no current user the body carries no userID or
                // role keys.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            
            // serviceID is put as set, with no empty check, unlike the optional keys below.
            bodyJO.put("serviceID", serviceID);
            // Sent as "0" unless setAcceptDefRBT was called with another value.
            bodyJO.put("acceptDefRBT", acceptDefRBT);
            if (!StringUtil.isNullOrEmpty(checkCode))
            {
                bodyJO.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(checkCode));
            }
            if (!StringUtil.isNullOrEmpty(ssoCallbackURL))
            {
                bodyJO.put("ssoCallbackURL", ssoCallbackURL);
            }
            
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
        return new OrderServiceProductRsp();
    }
    
    public String getServiceID()
    {
        return serviceID;
    }

    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }

    public String getPhoneUA()
    {
        return phoneUA;
    }

    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public String getAcceptDefRBT()
    {
        return acceptDefRBT;
    }

    public void setAcceptDefRBT(String acceptDefRBT)
    {
        this.acceptDefRBT = acceptDefRBT;
    }

    public String getNeedSendSm()
    {
        return needSendSm;
    }

    public void setNeedSendSm(String needSendSm)
    {
        this.needSendSm = needSendSm;
    }

    public String getCheckCode()
    {
        return checkCode;
    }

    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }

    public String getSsoCallbackURL()
    {
        return ssoCallbackURL;
    }

    public void setSsoCallbackURL(String ssoCallbackURL)
    {
        this.ssoCallbackURL = ssoCallbackURL;
    }
}
