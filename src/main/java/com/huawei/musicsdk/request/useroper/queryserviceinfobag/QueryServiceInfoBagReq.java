/*
 * Gives BaseRequest the action path, a JSON body of user, language and package style, and a fresh
 * QueryServiceInfoBagRsp for the reply. setPackageStyle must be called before the body is built.
 */
package com.huawei.musicsdk.request.useroper.queryserviceinfobag;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * queryServiceInfoBag接口请求: the service packages offered, of one package style.
 */
public class QueryServiceInfoBagReq extends BaseRequest {
    private static final String TAG = "QueryServiceInfoBagReq";

    /**
     * Defaults to 1 when setPackageStyle is never called.
     */
    private int packageStyle = 1;

    public QueryServiceInfoBagReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        // No query parameters; every input travels in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryServiceInfoBag";
    }

    @Override
    public String genHttpBody() {
        // If packing throws, the exception is only logged and an empty body is returned.
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // Sent as a string, so style 1 becomes "1".
            bodyJO.put("packageStyle", String.valueOf(packageStyle));
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryServiceInfoBagRsp();
    }

    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }
}
