/*
 * Builds the JSON body for the batchOrderMusicProduct operation: several product codes ordered
 * together under one sales code, with the phone UA, a check code and an optional SSO callback URL.
 * Callers set the fields, then genHttpBody adds the user identity and language info, encrypts the
 * check code through HttpHeadUtil, and packs everything; genActualResponse pairs the request with
 * BatchOrderMusicProductRsp.
 */
package com.huawei.musicsdk.request.useroper.batchordermusicproduct;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class BatchOrderMusicProductReq extends BaseRequest {
    private static final String TAG = "BatchOrderMusicProductReq";

    /**
     * Holds the check code as the caller set it; it is encrypted only while genHttpBody runs, and
     * getCheckCode returns the unencrypted value.
     */
    private String checkCode;

    private String phoneUA;

    private Vector productCodes;

    private String salesCode;

    private String ssoCallbackURL;

    public BatchOrderMusicProductReq(Object tag, BaseCallback callback) {
        super(tag, callback);
    }

    protected String genHttpParam() {
        return null;
    }

    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct";
    }

    /**
     * The body starts from the user's role object when getCurUserID returns a user, so fields put
     * later sit beside "userID". Any exception, including one from encryptPsw, is logged and
     * leaves an empty string, because the buffer is filled only after the last put.
     */
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);

            bodyJO.put("productCodes", productCodes);
            bodyJO.put("salesCode", salesCode);
            bodyJO.put("phoneUA", phoneUA);
            // Only the encrypted form of the check code is put into the body; the field itself is
            // not changed.
            String encyptCheckCode = HttpHeadUtil.getInstance().encryptPsw(checkCode);
            bodyJO.put("checkCode", encyptCheckCode);
            // The key is left out entirely when the URL is null or empty, instead of being sent
            // blank.
            if (!StringUtil.isNullOrEmpty(ssoCallbackURL)) {
                bodyJO.put("ssoCallbackURL", ssoCallbackURL);
            }
            body.append(bodyJO.toString());
        } catch (RuntimeException rte) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", rte);
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    protected BaseResponse genActualResponse() {
        return new BatchOrderMusicProductRsp();
    }

    public String getPhoneUA() {
        return phoneUA;
    }

    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    /**
     * Returns the stored Vector itself, so changes made through it show up in the next body built.
     */
    public Vector getProductCodes() {
        return productCodes;
    }

    public void setProductCodes(Vector productCodes) {
        this.productCodes = productCodes;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public String getSsoCallbackURL() {
        return ssoCallbackURL;
    }

    public void setSsoCallbackURL(String ssoCallbackURL) {
        this.ssoCallbackURL = ssoCallbackURL;
    }
}
