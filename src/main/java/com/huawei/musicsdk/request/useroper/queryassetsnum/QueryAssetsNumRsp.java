/*
 * Turns the assertNums array of key/value objects in the queryAssetsNum reply into a Hashtable
 * from asset type to count.
 */
package com.huawei.musicsdk.request.useroper.queryassetsnum;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Hashtable;

/**
 * queryAssetsNum接口响应
 */
public class QueryAssetsNumRsp extends BaseResponse
{
    private static final String TAG = "QueryAssetsNumRsp";
    
    /**
     * 查询到的资产数量，key为资产类型，value为数量
     */
    private Hashtable assertNums;
    
    public QueryAssetsNumRsp()
    {
        super();
    }
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
        if (null != jsonObject && jsonObject.has("assertNums"))
        {
            // A fresh table replaces any earlier one only when the key is present; otherwise
            // assertNums stays as it was, which is null on a new object.
            assertNums = new Hashtable();
            
            String assertNumsStr = jsonObject.getString("assertNums");
            // The value is read as text and then parsed again into an array, each element expected
            // to hold key and value entries.
            JSONArray assertNumsJO = new JSONArray(assertNumsStr);
            
            for (int i = 0; i < assertNumsJO.length(); i++)
            {
                JSONObject keyValue = assertNumsJO.getJSONObject(i);
                
                // A repeated key keeps the last value: [{key:a,value:3},{key:a,value:5}] leaves a
                // mapped to 5.
                assertNums.put(keyValue.get("key"), keyValue.get("value"));
            }
        }
    }

    public Hashtable getAssertNums()
    {
        return assertNums;
    }

    public void setAssertNums(Hashtable assertNums)
    {
        this.assertNums = assertNums;
    }

    @Override
    public String toString()
    {
        return "QueryAssetsNumRsp [assertNums=" + assertNums + "]";
    }
}
