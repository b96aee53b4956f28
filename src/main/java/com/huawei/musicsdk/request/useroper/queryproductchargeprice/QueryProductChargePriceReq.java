/*
 * Gives BaseRequest the action path, a JSON body and a fresh QueryProductChargePriceRsp to parse
 * the reply into. The caller sets productCode, and optionally operateType and serviceID, before
 * the body is built, because genHttpBody reads the fields at that moment.
 */
package com.huawei.musicsdk.request.useroper.queryproductchargeprice;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * queryProductChargePrice接口请求: what the user would pay for a product, to buy it
 * (operateType 1) or to present it (2), within a service when serviceID is set.
 */
public class QueryProductChargePriceReq extends BaseRequest {
    private static final String TAG = "QueryProductChargePriceReq";

    private String productCode;

    /**
     * Defaults to 1, so a request without setOperateType asks for the buy price.
     */
    private int operateType = 1;

    private String serviceID;

    public QueryProductChargePriceReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        // No query parameters; every input travels in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryProductChargePrice";
    }

    @Override
    public String genHttpBody() {
        // If packing throws, the exception is only logged and an empty body is returned, so the
        // request still goes out without content.
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            // userID is left out when getCurUserID returns null.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJO.put("productCode", productCode);
            // Sent as a string, so operateType 2 becomes "2".
            bodyJO.put("operateType", String.valueOf(operateType));
            // serviceID is sent only when set, which scopes the price to that service.
            if (serviceID != null) {
                bodyJO.put("serviceID", serviceID);
            }
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        // Each call gives a new response object to parse the reply into.
        return new QueryProductChargePriceRsp();
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
