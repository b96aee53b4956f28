package com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfoEx;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Query the list that the song added to response parsing, the corresponds to
 * the response body
 *
 */
public class BatchQueryListContentRsp extends BaseResponse
{
    /**
     * This member is the total
     */
    private int total;

    /**
     * This member is the list result information
     */
    private Vector listInfoEx;

    /**
     * Parse JSON data, only the first list result is taken
     * 
     * @param resJson
     *            data need to parse
     */
    @Override
    public void parseJson(JSONObject resJson) throws JSONException
    {
        // Without a listInfoEx key nothing is parsed and listInfoEx stays null, as does
        // recordSum's new value.
        if (null != resJson && resJson.has("listInfoEx")) {
            JSONArray listInfoExJA = resJson.getJSONArray("listInfoEx");

            if (null != listInfoExJA && listInfoExJA.length() > 0) {
                // Only the first array element is read; any further list results are ignored, so
                // the vector holds at most one entry.
                this.listInfoEx = new Vector();
                ListResultInfoEx listResultInfoEx = new ListResultInfoEx();
                JSONObject listResultInfoJO = listInfoExJA.getJSONObject(0);
                listResultInfoEx.parseJson(listResultInfoJO);
                listInfoEx.addElement(listResultInfoEx);
                // recordSum, held by BaseResponse, takes the total of that first list result,
                // which is what paging relies on.
                this.recordSum = listResultInfoEx.getTotal();
            }
        }

    }

    /**
     * @return the listInfoEx
     */
    public Vector getListInfoEx()
    {
        return listInfoEx;
    }

    /**
     * @param listInfoEx
     *            the listInfoEx to set
     */
    public void setListInfoEx(Vector listInfoEx)
    {
        this.listInfoEx = listInfoEx;
    }

}
