package com.huawei.musicsdk.request.sysconf.queryresourceinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Hashtable;

/**     
 * Get resource information response <br/>
 *   
 */
public class QueryResourceInfoRsp extends BaseResponse
{
    /**
     * Resource information as key/value pairs from the server. <br/>
     */
    private Hashtable resourceInfos;
    
    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.tools.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // Without the key the map stays null, not empty, so getConfigInfo callers must handle
        // null.
        if (jsonObject != null && jsonObject.has("resourceInfos"))
        {
            resourceInfos = new Hashtable();
            // The array is read as a string and then reparsed, so the server may send it either as
            // a JSON array or as a string holding one.
            String resourceInfosStr = jsonObject.getString("resourceInfos");
            JSONArray resourceInfosJO = new JSONArray(resourceInfosStr);
            JSONObject keyValue = null;
            for (int i = 0; i < resourceInfosJO.length(); i++)
            {
                keyValue = resourceInfosJO.getJSONObject(i);
                // A repeated key overwrites the earlier entry. A null key or value makes Hashtable
                // throw a NullPointerException.
                this.resourceInfos.put(keyValue.get("key"), keyValue.get("value"));
            }
        }
    }

    /**
     * Configure resource information.<br/>
     * @return resource information.
     */
    public Hashtable getConfigInfo()
    {
        return this.resourceInfos;
    }

    /**
     * Configure resource information.<br/>
     * @param configInfo resource information.
     */
    public void setConfigInfo(Hashtable configInfo)
    {
        this.resourceInfos = configInfo; 
    }
    
    /**
     * Override to display the save information.
     */
    @Override
    public String toString()
    {
        return "QueryResourceInfoRsp [resourceInfos=" + this.resourceInfos + "]";
    } 
}
