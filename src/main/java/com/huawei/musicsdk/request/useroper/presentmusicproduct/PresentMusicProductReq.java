/*
 * Builds the JSON body for the presentMusicProduct call, which presents the product named by
 * productCode to the users listed in acceptUserIDs. genHttpBody reads the fields set through the
 * setters. getActionName supplies the path, and genHttpParam returns null, so all data goes in the
 * body. genActualResponse hands back a PresentMusicProductRsp, which parses the per-recipient
 * results.
 */
package com.huawei.musicsdk.request.useroper.presentmusicproduct;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * presentMusicProduct接口请求
 */
public class PresentMusicProductReq extends BaseRequest
{
    private static final String TAG = "PresentMusicProductReq";
    
    /**
     * 接收赠送业务的用户的ID列表。
     */
    private Vector acceptUserIDs;
    
    /**
     * 产品编码。
     */
    private String productCode;
    
    /**
     * Encrypted with encryptPsw and sent only when non-empty.
     */
    private String checkCode;
    
    /**
     * Put into the body as the Vector itself, and only when it holds at least one element.
     */
    private Vector receiverSMContent;
    
    /**
     * Sent only when non-empty.
     */
    private String ssoCallbackURL;
    
    public PresentMusicProductReq(Object clientImp, BaseCallback actualRspCallback)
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
        return "/pe/restservices/saes_pe/OperationManage/presentMusicProduct";
    }

    @Override
    public String genHttpBody()
    {
        // The JSON text is appended only after every put succeeds, so any exception, such as a
        // non-String element in acceptUserIDs, leaves an empty body.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject bodyJO = new JSONObject();
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                // Role fields become the top-level object; this must precede the other puts, whose
                // keys would otherwise be discarded with the old object.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            
            // productCode is put as set, without an empty check.
            bodyJO.put("productCode", productCode);
            
            // A null or empty list leaves the acceptUserID key out entirely.
            if (null != acceptUserIDs && !acceptUserIDs.isEmpty())
            {
                JSONArray acceptUserIDJA = new JSONArray();
                for (int i = 0; i < acceptUserIDs.size(); i++)
                {
                    // Each id string is wrapped in a fresh UserID with only its id set, so for ids
                    // ["a","b"] the array holds two packJson objects, one built from "a" and one
                    // from "b".
                    UserID acceptUserID = new UserID();
                    acceptUserID.setId((String) acceptUserIDs.elementAt(i));
                    
                    acceptUserIDJA.put(acceptUserID.packJson());
                }
                bodyJO.put("acceptUserID", acceptUserIDJA);
            }
            if (null != receiverSMContent && !receiverSMContent.isEmpty())
            {
                bodyJO.put("receiverSMContent", receiverSMContent);
            }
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
        return new PresentMusicProductRsp();
    }
    
    public Vector getAcceptUserIDs()
    {
        return acceptUserIDs;
    }
    
    public void setAcceptUserIDs(Vector acceptUserIDs)
    {
        this.acceptUserIDs = acceptUserIDs;
    }
    
    public String getProductCode()
    {
        return productCode;
    }
    
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }
    
    public String getCheckCode()
    {
        return checkCode;
    }
    
    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }
    
    public Vector getReceiverSMContent()
    {
        return receiverSMContent;
    }
    
    public void setReceiverSMContent(Vector receiverSMContent)
    {
        this.receiverSMContent = receiverSMContent;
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
