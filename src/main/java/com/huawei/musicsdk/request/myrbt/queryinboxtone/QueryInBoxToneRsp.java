/*
 * Reads the in-box tone reply. parseJson copies recordSum into the inherited field and turns each
 * element of the toneInfos and toneBoxInfos arrays into ToneInfo and ToneBoxInfo objects, which
 * parse their own fields. Each list is built only when its array is present and non-empty. A
 * missing or empty array therefore leaves the field as it was, which is null on a fresh instance.
 * The raw Vectors hold those objects in the order of the reply.
 */
package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneBoxInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryInBoxToneRsp extends BaseResponse
{
 
    /**
     * Raw Vector of ToneInfo objects; null when no reply with entries has been parsed.
     */
    private Vector toneInfos;
    
    /**
     * Raw Vector of ToneBoxInfo objects, under the same null rule as toneInfos.
     */
    private Vector toneBoxInfos;
    
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // A null object is ignored and leaves every field untouched. A JSONException from any read
        // propagates to the caller, possibly after some fields were already set.
        if (jsonObject != null)
        {
            if (jsonObject.has("recordSum"))
            {
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("toneInfos"))
            {
                JSONArray toneInfoJA = jsonObject.getJSONArray("toneInfos");
                if (toneInfoJA != null && toneInfoJA.length() > 0)
                {
                    // A new Vector is created for each non-empty array, so a second parse replaces
                    // the earlier list instead of adding to it.
                    toneInfos = new Vector();
                    for (int i = 0; i < toneInfoJA.length(); i++)
                    {
                        ToneInfo toneInfo = new ToneInfo();
                        toneInfo.parseJson(toneInfoJA.getJSONObject(i));
                        toneInfos.addElement(toneInfo);
                    }
                }
            }
            if (jsonObject.has("toneBoxInfos"))
            {
                JSONArray toneBoxInfosJA = jsonObject.getJSONArray("toneBoxInfos");
                if (toneBoxInfosJA != null && toneBoxInfosJA.length() > 0)
                {
                    // Same rule as toneInfos: for example, an array of three entries yields a
                    // Vector of size three in the same order.
                    toneBoxInfos = new Vector();
                    for (int i = 0; i < toneBoxInfosJA.length(); i++)
                    {
                        ToneBoxInfo toneBoxInfo = new ToneBoxInfo();
                        toneBoxInfo.parseJson(toneBoxInfosJA.getJSONObject(i));
                        toneBoxInfos.addElement(toneBoxInfo);
                    }
                }
            }
        }
    }
    
    public Vector getToneInfos()
    {
        return toneInfos;
    }
    
    public void setToneInfos(Vector toneInfos)
    {
        this.toneInfos = toneInfos;
    }
    
    public Vector getToneBoxInfos()
    {
        return toneBoxInfos;
    }
    
    public void setToneBoxInfos(Vector toneBoxInfos)
    {
        this.toneBoxInfos = toneBoxInfos;
    }
    
    @Override
    public String toString()
    {
        return "QueryInBoxToneRsp [recordSum=" + recordSum + ", toneInfos=" + toneInfos + ", toneBoxInfos="
                + toneBoxInfos + "]";
    }
}
