/*
 * Reads the column content reply. parseJson copies recordSum into the inherited field and turns
 * each element of rbtColumnInfoList into an RbtColumnInfo that parses its own fields. The list is
 * built only for a present, non-empty array, so otherwise the field keeps its previous value,
 * which is null on a fresh instance.
 */
package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryRbtColContentRsp extends BaseResponse
{
    
    /**
     * Raw Vector of RbtColumnInfo in reply order; each parse that finds entries replaces it rather
     * than adding to it.
     */
    private Vector rbtColumnInfoList;
    
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // A null object changes nothing. A JSONException from any read reaches the caller,
        // possibly after recordSum was already set.
        if (jsonObject != null)
        {
            if (jsonObject.has("recordSum"))
            {
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("rbtColumnInfoList"))
            {
                JSONArray rbtColumnInfoJA = jsonObject.getJSONArray("rbtColumnInfoList");
                if (rbtColumnInfoJA != null && rbtColumnInfoJA.length() > 0)
                {
                    rbtColumnInfoList = new Vector();
                    for (int i = 0; i < rbtColumnInfoJA.length(); i++)
                    {
                        JSONObject rbtColumnInfoJO = rbtColumnInfoJA.getJSONObject(i);
                        RbtColumnInfo rbtColumnInfo = new RbtColumnInfo();
                        rbtColumnInfo.parseJson(rbtColumnInfoJO);
                        rbtColumnInfoList.addElement(rbtColumnInfo);
                    }
                }
            }
        }
    }
    
    public Vector getRbtColumnInfoList()
    {
        return rbtColumnInfoList;
    }
    
    public void setRbtColumnInfoList(Vector rbtColumnInfoList)
    {
        this.rbtColumnInfoList = rbtColumnInfoList;
    }
    
    @Override
    public String toString()
    {
        return "QueryRbtColContentRsp [rbtColumnInfoList=" + rbtColumnInfoList + "]";
    }
}
