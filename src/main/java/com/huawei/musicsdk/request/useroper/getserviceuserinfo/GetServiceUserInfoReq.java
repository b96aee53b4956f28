package com.huawei.musicsdk.request.useroper.getserviceuserinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Request package information to arrange unsubscribed content or query subscribed content.
 *
 */
public class GetServiceUserInfoReq extends BaseRequest {
    /**
     * This tag is the same as the one in GetAvailableServiceUserInfoReq, so this class's log lines
     * appear under that name.
     */
    private static final String TAG = "GetAvailableServiceUserInfoReq";
    private String serviceID; // Service ID
    private int packageStyle; // package style
    /**
     * Defaults of 0 and 1 are sent unless the caller changes them; packageStyle defaults to 0.
     */
    private int expiredStatus = 0; // expiration status
    private int queryFlag = 1; // query flag
    private int ownFlag = 1; // own flag, sent only when not querying the system package
    private boolean isQuerySysPackage; // whether to query the system package

    /**
     * Constructor.
     *
     * @param invoker Listener object.
     * @param callback Callback function.
     */
    public GetServiceUserInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/getServiceUserInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // pack msg No. and start No.
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);

            // user ID and own flag are only sent when not querying the system package
            if (!isQuerySysPackage) {
                UserID userID = getCurUserID();
                if (userID != null) {
                    // pack user ID
                    bodyJO.put("userID", userID.packJson());
                }
                // ownFlag is sent even when no current user exists, as long as this is not a
                // system-package query.
                bodyJO.put("ownFlag", String.valueOf(ownFlag));
            }

            // lang info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);

            bodyJO.put("serviceID", serviceID);

            // service package type
            bodyJO.put("packageStyle", String.valueOf(packageStyle));

            // Expiration status
            bodyJO.put("expiredStatus", String.valueOf(expiredStatus));

            // query flag
            bodyJO.put("queryFlag", String.valueOf(queryFlag));

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetServiceUserInfoRsp();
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
     * @param serviceID Set the service ID.
     */
    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * Gets the service package type.
     *
     * @return int package style
     */
    public int getPackageStyle() {
        return packageStyle;
    }

    /**
     * Sets the package style.
     *
     * @param packageStyle Package style.
     */
    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }

    /**
     * Gets the expiration status.
     *
     * @return int expiration status
     */
    public int getExpiredStatus() {
        return expiredStatus;
    }

    /**
     * Sets the expiration status.
     *
     * @param expiredStatus Expiration status.
     */
    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    /**
     * Gets the query flag.
     *
     * @return int query flag
     */
    public int getQueryFlag() {
        return queryFlag;
    }

    /**
     * Sets the query flag.
     *
     * @param queryFlag Query flag
     */
    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    /**
     * Gets the own flag.
     *
     * @return int own flag
     */
    public int getOwnFlag() {
        return ownFlag;
    }

    /**
     * Sets the own flag.
     *
     * @param ownFlag Flag.
     */
    public void setOwnFlag(int ownFlag) {
        this.ownFlag = ownFlag;
    }

    /**
     * Checks whether to query the system package.
     *
     * @return boolean True is the system package query, false is not.
     */
    public boolean isQuerySysPackage() {
        return isQuerySysPackage;
    }

    /**
     * Set whether to query system package.
     *
     * @param isQuerySysPackage Set the flag.
     */
    public void setQuerySysPackage(boolean isQuerySysPackage) {
        this.isQuerySysPackage = isQuerySysPackage;
    }
}
