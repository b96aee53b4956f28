/*
 * Packs the disorderServiceProduct call from the current user's role JSON and userID, the language
 * info from JsonPackUtil, and the service ID set by the caller. genHttpBody builds the JSON for
 * the base request, getActionName gives its endpoint, and genActualResponse gives a response
 * object that parses nothing.
 */
package com.huawei.musicsdk.request.useroper.disorderserviceproduct;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Subscription release request.
 */
public class DisorderServiceProductReq extends BaseRequest {
    private static final String TAG = "DisorderServiceProductReq";
    private String serviceID; // service ID


    /**
     * Constructor.
     *
     * @param invoker
     *            invoker
     * @param callback
     *            result listener
     */
    public DisorderServiceProductReq(Object invoker, BaseCallback callback) {
        // Only passes invoker and callback to the base request; serviceID must be set separately
        // before the body is built.
        super(invoker, callback);

    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/disorderServiceProduct";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();

            // user ID
            UserID userID = getCurUserID();
            if (userID != null) {
                // The role JSON replaces the empty object, so its keys sit beside userID; if no
                // user is current, the body holds only langInfo and serviceID.
                bodyJO = userID.packRoleJson();
                // pack user ID into body
                bodyJO.put("userID", userID.packJson());
            }


            // lang info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            // Language info is added whether or not a user is present.
            bodyJO.put("langInfo", langInfoJO);

            bodyJO.put("serviceID", serviceID);

            body.append(bodyJO.toString());
        } catch (Exception e) {
            // A failure while packing is only logged; nothing has been appended yet, so an empty
            // body string is returned.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DisorderServiceProductRsp();
    }

    /**
     * Returns the service ID.
     *
     * @return String
     */
    public String getServiceID() {
        return serviceID;
    }

    /**
     * Sets the service ID.
     *
     * @param serviceID serviceID
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

}
