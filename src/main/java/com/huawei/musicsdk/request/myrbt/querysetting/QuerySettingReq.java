/*
 * Builds the request that calls the RBTProductManage querySetting service path. The overrides give
 * a BaseRequest subclass its action path, its JSON body and its response object, and
 * QuerySettingRsp parses the reply. Callers set the query fields before the body is generated,
 * because genHttpBody reads them only when it is called. The body holds the current user's ID, the
 * language info and the called-user ID, set type and time type.
 */
package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class QuerySettingReq extends BaseRequest {
    private static final String TAG = "QuerySettingReq";

    private String calledUserType;

    private String calledUserID;

    private String setType;

    private String timeType;

    private String toneType;

    private String setMode;

    private String phoneState;

    public QuerySettingReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    /**
     * Produces no parameter string, so this request's data travels only in the body built by
     * genHttpBody.
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        // Service path for the querySetting operation, returned as a fixed string.
        return "/pe/restservices/saes_pe/RBTProductManage/querySetting";
    }

    @Override
    public String genHttpBody() {
        // Stays empty unless the whole JSON object is packed, since the append is the last step in
        // the try block.
        StringBuffer body = new StringBuffer();

        try {
            JSONObject bodyJO = new JSONObject();
            // With no current user the userID key is left out, and the rest of the body is still
            // packed.
            UserID userID = getCurUserID();
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            // Language info is added on every call, whether or not a user is present.
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            // These values are read at packing time, so setCalledUserID, setSetType and
            // setTimeType must run before genHttpBody.
            bodyJO.put("calledUserID", calledUserID);
            bodyJO.put("setType", setType);
            bodyJO.put("timeType", timeType);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        // Supplies the response object that will parse the reply to this request.
        return new QuerySettingRsp();
    }

    /**
     * @return the calledUserType
     */
    public String getCalledUserType() {
        return calledUserType;
    }

    /**
     * @param calledUserType
     *            the calledUserType to set
     */
    public void setCalledUserType(String calledUserType) {
        this.calledUserType = calledUserType;
    }

    /**
     * @return the calledUserID
     */
    public String getCalledUserID() {
        return calledUserID;
    }

    /**
     * @param calledUserID
     *            the calledUserID to set
     */
    public void setCalledUserID(String calledUserID) {
        this.calledUserID = calledUserID;
    }

    /**
     * @return the setType
     */
    public String getSetType() {
        return setType;
    }

    /**
     * @param setType
     *            the setType to set
     */
    public void setSetType(String setType) {
        this.setType = setType;
    }

    /**
     * @return the timeType
     */
    public String getTimeType() {
        return timeType;
    }

    /**
     * @param timeType
     *            the timeType to set
     */
    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    /**
     * @return the toneType
     */
    public String getToneType() {
        return toneType;
    }

    /**
     * @param toneType
     *            the toneType to set
     */
    public void setToneType(String toneType) {
        this.toneType = toneType;
    }

    /**
     * @return the setMode
     */
    public String getSetMode() {
        return setMode;
    }

    /**
     * @param setMode
     *            the setMode to set
     */
    public void setSetMode(String setMode) {
        this.setMode = setMode;
    }

    /**
     * @return the phoneState
     */
    public String getPhoneState() {
        return phoneState;
    }

    /**
     * @param phoneState
     *            the phoneState to set
     */
    public void setPhoneState(String phoneState) {
        this.phoneState = phoneState;
    }

}
