/*
 * Builds the request that calls the RBTProductManage queryTone service path, and QueryToneRsp
 * parses the reply. The caller sets toneCode, toneName and singerName before the body is
 * generated. The body adds language info and the current user's identity to these fields.
 */
package com.huawei.musicsdk.request.myrbt.querytone;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class QueryToneReq extends BaseRequest {
    private static final String TAG = "QueryToneReq";

    private String toneCode;

    private String toneName;

    private String singerName;

    public QueryToneReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String genHttpParam() {
        // No parameter string is produced, so all inputs go in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/queryTone";
    }

    @Override
    public String genHttpBody() {
        // Ends up empty if any step of packing throws, because the JSON text is appended only
        // after every put succeeds.
        StringBuffer body = new StringBuffer();

        try {
            JSONObject bodyJO = new JSONObject();
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            UserID userID = getCurUserID();
            if (userID != null) {
                // Both keys come from the same UserID. phoneNumber repeats its getId value at the
                // top level, next to the packed userID object.
                bodyJO.put("userID", userID.packJson());
                bodyJO.put("phoneNumber", userID.getId());
            }
            bodyJO.put("toneCode", toneCode);
            bodyJO.put("toneName", toneName);
            bodyJO.put("singerName", singerName);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller gets an empty body string.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        // Pairs this request with the response class that parses toneInfos.
        return new QueryToneRsp();
    }

    /**
     * @return the toneCode
     */
    public String getToneCode() {
        return toneCode;
    }

    /**
     * @param toneCode
     *            the toneCode to set
     */
    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    /**
     * @return the toneName
     */
    public String getToneName() {
        return toneName;
    }

    /**
     * @param toneName
     *            the toneName to set
     */
    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    /**
     * @return the singerName
     */
    public String getSingerName() {
        return singerName;
    }

    /**
     * @param singerName
     *            the singerName to set
     */
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

}
