package com.huawei.musicsdk.request.myrbt.ordermusicproductex;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/** <br/>****************************************************<br/>
 * <Description>the request class of OrderMusicProductEx</Description> 
 */
public class OrderMusicProductExReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "OrderMusicProductExReq";
    
    /**
     * Product Code
     */
    private String productCode;
    
    /**
     * Is Free Order flag
     */
    private String isFreeOrder = "1";
    
    /**
     * Service ID
     */
    private String serviceID;
    
    /**
     * Tone Code
     */
    private String toneCode;
    
    /**
     * Set Tone flag
     */
    private String setTone = "1";
    
    /**
     * Phone UA
     */
    private String phoneUA;
    
    /**
     * Access token
     */
    private String accessToken;
    
    /**
     * Token type
     */
    private String tokenType;
    
    /**
     * Invitation Code
     */
    private String invitationCode;
    
    /**
     * Check code
     */
    private String checkCode;
    
    /**
     * Sso callback URL
     */
    private String ssoCallbackURL;
    
    /** <Default constructor><br/>
     */
    public OrderMusicProductExReq(Object context, BaseCallback callback) {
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
        return "/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx";
    }
    
    /** <gen body of HTTP><br/>
     * @return HTTP body string <br/>
     */
    @Override
    public String genHttpBody() {       
        StringBuffer body = new StringBuffer();
        
        try {
            // Unlike the RBT management requests, no role JSON is merged here; the root stays this
            // plain object.
            JSONObject bodyJO = new JSONObject();
            
            UserID userID = getCurUserID();
            // With no current user the body simply has no "userID" key.
            if (userID != null) {
                // for usr ID  
                bodyJO.put("userID", userID.packJson());
            }
            
            // for language info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            
            // Only these four fields plus the optional ones below are sent; isFreeOrder, phoneUA,
            // accessToken, tokenType and invitationCode are stored but never written into the
            // body.
            bodyJO.put("productCode", productCode);
            bodyJO.put("serviceID", serviceID);
            bodyJO.put("toneCode", toneCode);
            // setTone defaults to "1" unless a caller overrides it.
            bodyJO.put("setTone", setTone);
            
            // check code is sent encrypted
            if (!StringUtil.isNullOrEmpty(checkCode)) {
                // The value is passed through encryptPsw before sending, so the body never holds
                // checkCode as given.
                bodyJO.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(checkCode));
            }
            
            // Optional; omitted when null or empty.
            if (!StringUtil.isNullOrEmpty(ssoCallbackURL)) {
                bodyJO.put("ssoCallbackURL", ssoCallbackURL);
            }
            
            // Appended only after every put succeeds, so a partial body is never returned.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Errors are logged and swallowed; the caller gets an empty string.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
       
        return body.toString();
    }
    
    /** <get actual response><br/>
     * @return actual Response object <br/>
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new OrderMusicProductExRsp();
    }
    
    /** <function: getProductCode><br/>
     */
    public String getProductCode() {
        return productCode;
    }
    
    /** <function: setProductCode><br/>
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    
    /** <function: getIsFreeOrder><br/>
     */
    public String getIsFreeOrder() {
        return isFreeOrder;
    }

    /** <function: setIsFreeOrder><br/>
     */
    public void setIsFreeOrder(String isFreeOrder) {
        this.isFreeOrder = isFreeOrder;
    }

    /** <function: getServiceID><br/>
     */
    public String getServiceID() {
        return serviceID;
    }

    /** <function: setServiceID><br/>
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /** <function: getToneCode><br/>
     */
    public String getToneCode() {
        return toneCode;
    }

    /** <function: setToneCode><br/>
     */
    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    /** <function: getSetTone><br/>
     */
    public String getSetTone() {
        return setTone;
    }

    /** <function: setSetTone><br/>
     */
    public void setSetTone(String setTone) {
        this.setTone = setTone;
    }

    /** <function: getPhoneUA><br/>
     */
    public String getPhoneUA() {
        return phoneUA;
    }

    /** <function: setPhoneUA><br/>
     */
    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }
    
    /** <function: getAccessToken><br/>
     */
    public String getAccessToken() {
        return accessToken;
    }

    /** <function: setAccessToken><br/>
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** <function: getTokenType><br/>
     */
    public String getTokenType() {
        return tokenType;
    }

    /** <function: setTokenType><br/>
     */
    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
    
    /** <function: getInvitationCode><br/>
     */
    public String getInvitationCode() {
        return invitationCode;
    }

    /** <function: setInvitationCode><br/>
     */
    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
    
    /** <function: getCheckCode><br/>
     */
    public String getCheckCode() {
        return checkCode;
    }

    /** <function: setCheckCode><br/>
     */
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    /** <function: getSsoCallbackURL><br/>
     */
    public String getSsoCallbackURL() {
        return ssoCallbackURL;
    }

    /** <function: setSsoCallbackURL><br/>
     */
    public void setSsoCallbackURL(String ssoCallbackURL) {
        this.ssoCallbackURL = ssoCallbackURL;
    }     
}
