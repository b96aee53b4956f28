package com.huawei.musicsdk.request.useroper.getavailableserviceuserinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Gets the user information of subscription services available to the subscription request.
 *
 */
public class GetAvailableServiceUserInfoReq extends BaseRequest {
    private static final String TAG = "GetAvailableServiceUserInfoReq";
    private String serviceID; // Service ID
    private int packageStyle = 1; // package style, sent as a string

    /**
     * Constructor.
     *
     * @param invoker Listener object.
     * @param callback Callback function.
     */
    public GetAvailableServiceUserInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/getAvailableServiceUserInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // body json object
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);

            // user ID
            UserID userID = getCurUserID();
            if (userID != null) {
                // Without a current user, userID is left out and the query is sent with no user.
                bodyJO.put("userID", userID.packJson());
            }

            // lang info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);

            bodyJO.put("serviceID", serviceID);

            // The server expects packageStyle as a string, so 1 is sent as "1", not as a number.
            bodyJO.put("packageStyle", String.valueOf(packageStyle));

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetAvailableServiceUserInfoRsp();
    }

    /**
     * Gets the service ID.
     *
     * @return String service ID
     */
    public String getServiceID() {
        return serviceID;
    }

    /**
     * Sets the service ID.
     *
     * @param serviceID service ID
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * Gets the package style.
     *
     * @return int package style
     */
    public int getPackageStyle() {
        return packageStyle;
    }

    /**
     * Sets the package style.
     *
     * @param packageStyle Set package style.
     */
    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }

    @Override
    public String toString() {
        // paging fields are included so a logged request shows which page was asked for.
        return "GetAvailableServiceUserInfoReq [startNote=" + startNote + ", noteNo=" + noteNo + ", serviceID="
                + serviceID + ", packageStyle=" + packageStyle + "]";
    }
}
