/*
 * Holds the reply to the SSO command request that MusicPLDTSSOCommandReq creates: parseJson reads
 * a redirect URL and a body parameter string from the response JSON. toString lists them along
 * with the result fields inherited from BaseResponse.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * response of the SSO command request
 */
public class MusicPLDTSSOCommandRsp extends BaseResponse {

    /**
     * re-direct URL
     */
    private String forwardURL;

    /**
     * body parameter
     */
    private String body;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Each key is read only when present, so a missing key leaves its field as it was (null on
        // a fresh object) instead of throwing.
        if (jsonObject.has("forwardURL")) {
            forwardURL = jsonObject.getString("forwardURL");
        }
        if (jsonObject.has("body")) {
            body = jsonObject.getString("body");
        }
    }

    /**
     * get re-direct URL
     * @return re-direct URL
     */
    public String getForwardURL() {
        // Null until parseJson has seen a forwardURL key.
        return forwardURL;
    }

    /**
     * get body parameter
     * @return body parameter
     */
    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The inherited status fields are printed next to the parsed ones, so a single log line
        // shows both.
        return "MusicPLTDSSOCommandRsp [forwardURL=" + forwardURL
                + ", body=" + body
                + ", httpCode=" + httpCode
                + ", resultCode=" + resultCode
                + ", resultMessage=" + resultMessage
                + ", resultHeads=" + resultHeads
                + ", recordSum=" + recordSum + "]";
    }
}
