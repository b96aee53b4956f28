/*
 * Builds the JSON request for the bucket-info query and names QueryBucketInfoRsp as the object its
 * reply is parsed into. The caller sets contentType through the setter before the body is built,
 * because genHttpBody reads the field only at that moment.
 */
package com.huawei.musicsdk.request.useroper.querybucketinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * BaseRequest childclass, to query bucket info<br>
 */
public class QueryBucketInfoReq extends BaseRequest {
    private static final String TAG = "QueryBucketInfoReq";
    /**
     * Sent as the "contentType" body field and stays null until setContentType is called.
     */
    private String contentType;

    /**
     * @param invoker
     *            &ndash; invoker 此变量保存SDK上层API调用者对象<br>
     */
    public QueryBucketInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    /**
     * genHttpParam
     * 
     * @return Http parameters
     */
    @Override
    protected String genHttpParam() {
        // All request data travels in the JSON body built by genHttpBody, so no separate parameter
        // string is produced here.
        return null;
    }

    /**
     * getActionName
     * 
     * @return Action Name
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryBucketInfo";
    }

    /**
     * genHttpBody
     * 
     * @return http body
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = super.getCurUserID();
            if (userID != null) {
                // The empty object created above is replaced by the role JSON from packRoleJson,
                // so "userID" has to be added after this assignment or it would be lost.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("contentType", this.contentType);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Any packing failure is logged before the buffer is filled, so the method then
            // returns an empty string rather than partial JSON.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * genActualResponse
     * 
     * @return ActualResponse
     */
    @Override
    protected BaseResponse genActualResponse() {
        // Gives a new response instance on each call, so separate requests never share parsed
        // state.
        return new QueryBucketInfoRsp();
    }
}
