/*
 * Builds the JSON request body for the addBucketInfo operation from a content type, content code
 * and product code, plus the current user's identity when one is known. Callers fill the fields
 * through the setters before sending; genHttpBody reads them, and genActualResponse pairs the
 * request with AddBucketInfoRsp.
 */
package com.huawei.musicsdk.request.useroper.addbucketinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class AddBucketInfoReq extends BaseRequest {
    private static final String TAG = "AddBucketInfoReq";

    private int contentType;

    private String contentCode;

    private String productCode;

    public AddBucketInfoReq(Object tag, BaseCallback callback) {
        super(tag, callback);
    }

    /**
     * Returns null rather than a parameter string, since all three fields travel in the JSON body.
     */
    protected String genHttpParam() {
        return null;
    }

    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addBucketInfo";
    }

    /**
     * If a user ID exists, the object from packRoleJson replaces the empty one, and the user ID is
     * nested under "userID". The other fields are put after that swap so they are not lost. On any
     * exception the error is logged and an empty string is returned, because the buffer is
     * appended only as the last step.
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
            // contentType goes out as a JSON number, so 5 is sent as 5, not "5".
            bodyJO.put("contentType", contentType);
            bodyJO.put("productCode", productCode);
            bodyJO.put("contentCode", contentCode);

            body.append(bodyJO.toString());
        } catch (RuntimeException rte) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", rte);
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    protected BaseResponse genActualResponse() {
        return new AddBucketInfoRsp();
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
