package com.huawei.musicsdk.request.playlistmgr.delcollectioninfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Delete collection info response parsing, the corresponds to the response body
 *
 */
public class DelCollectionInfoRsp extends BaseResponse
{
    /**
     * Parse JSON data, the response carries no extra fields
     * 
     * @param resJson
     *            data need to parse
     */
    @Override
    public void parseJson(JSONObject resJson) throws JSONException
    {
    }

    @Override
    public String toString()
    {
        // Only the result code from BaseResponse is shown, as this response holds no fields of its
        // own.
        return "DelCollectionInfoRsp [" + "result=" + getResultCode() + "]";
    }
}
