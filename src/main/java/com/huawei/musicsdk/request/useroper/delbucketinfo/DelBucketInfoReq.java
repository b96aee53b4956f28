/*
 * Builds the JSON body of the delBucketInfo call from the current user's identity, a content type
 * and a vector of product codes. The caller fills both fields through the setters before sending.
 * The base request takes the endpoint from getActionName, the body from genHttpBody and the reply
 * object from genActualResponse.
 */
package com.huawei.musicsdk.request.useroper.delbucketinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 *  To delete the purchased music singles, the album.
 */
public class DelBucketInfoReq extends BaseRequest{
    private static final String TAG = "DelBucketInfoReq";
    private String contentType;
    private Vector productCodes;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Vector getProductCodes() {
        return productCodes;
    }

    public void setProductCodes(Vector productCodes) {
        this.productCodes = productCodes;
    }

    public DelBucketInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/delBucketInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // With a current user, the body is replaced by the role JSON and userID is added
                // to it; without one, only contentType and productCodes are sent.
                bodyJO = userID.packRoleJson();
                // pack user ID into body
                bodyJO.put("userID", userID.packJson());

            }

            bodyJO.put("contentType", contentType);
            bodyJO.put("productCodes", productCodes);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Any packing error is only logged, and since the append comes last the method then
            // returns an empty string.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelBucketInfoRsp();
    }
}
