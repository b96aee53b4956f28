package com.huawei.musicsdk.request.playlistmgr.addplaylistcontent;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Add to playlist response parsing, the corresponds to the response body
 *
 */
public class AddPlayListContentRsp extends BaseResponse
{
    private static final String TAG = "AddPlayListContentRsp";

    /**
     * This member is the record count of songs added to the list
     */
    private String recordNum;

    /**
     * The actual number of songs added to the list
     */
    private String realAddedCnt;

    /**
     * Parse JSON data
     * 
     * @param resJson
     *            data need to parse
     */
    @Override
    public void parseJson(JSONObject resJson) throws JSONException
    {
        // A null response leaves both counts unset; each field is read only when present, so a
        // missing key keeps its earlier value.
        if (null != resJson) {
            if (resJson.has("recordNum")) {
                // Counts are kept as strings, so callers must parse them; getString may fail if
                // the value is not convertible, raising JSONException to the caller.
                this.recordNum = resJson.getString("recordNum");
            }

            if (resJson.has("realAddedCnt")) {
                this.realAddedCnt = resJson.getString("realAddedCnt");
            }
        }

    }

    /**
     * @return the count of the song added.
     */
    public String getRecordNum()
    {
        return recordNum;
    }

    /**
     * @param recordNum
     *            the count of the song added.
     */
    public void setRecordNum(String recordNum)
    {
        this.recordNum = recordNum;
    }

    /**
     * @return the count of actual added.
     */
    public String getRealAddedCnt()
    {
        return realAddedCnt;
    }

    /**
     * @param realAddedCnt
     *            the count of actual added.
     */
    public void setRealAddedCnt(String realAddedCnt)
    {
        this.realAddedCnt = realAddedCnt;
    }

    /**
     * Used for logging; prints null for a field the server did not return.
     */
    @Override
    public String toString()
    {
        return "AddPlayListContentRsp [recordNum=" + recordNum
                + ", realAddedCnt=" + realAddedCnt + "]";
    }

}
