package com.huawei.musicsdk.request.login.pldt;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * http request of acquire SSO page re-direct URL and parameters
 */
public class MusicPLDTSSOCommandReq extends BaseRequest {
    /**
     * log TAG name
     */
    private static final String TAG = "MusicPLTDSSOCommandReq";

    /**
     * command type
     */
    private int cmdType;

    /**
     * construct method
     * @param invoker invoker object
     * @param callback callback object
     */
    public MusicPLDTSSOCommandReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        // No query parameters; cmdType travels in the body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand";
    }

    /**
     * pack http body method
     * @return HTTP request message body
     */
    @Override
    public String genHttpBody() {

        // A buffer is used so that a JSON failure still yields an empty body rather than null.
        StringBuffer httpBody = new StringBuffer();
        JSONObject jsonBody = new JSONObject();

        try {
            // set the command type
            jsonBody.put("cmdType", cmdType);

            // set request body string
            httpBody.append(jsonBody.toString());
        } catch (JSONException e) {
            // The failure is only logged; the caller gets whatever was appended, an empty string
            // here.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: " + e.getMessage(), e);
        }
        return httpBody.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new MusicPLDTSSOCommandRsp();
    }

    /**
     * set The command type
     * @param cmdType The command type
     */
    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

}
