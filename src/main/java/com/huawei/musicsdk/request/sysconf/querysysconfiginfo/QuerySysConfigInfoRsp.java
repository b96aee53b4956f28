package com.huawei.musicsdk.request.sysconf.querysysconfiginfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Hashtable;

/**     
 * Get system configuration information response <br/>
 *   
 */
public class QuerySysConfigInfoRsp extends BaseResponse
{
    /**
     * System configuration as key/value pairs from the server. <br/>
     */
    private Hashtable configInfo;
    
    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.tools.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
    	// Unlike the resource response, a null jsonObject is not checked and throws here.
    	if (jsonObject.has("configInfo"))
        {
            this.configInfo = new Hashtable();
            String configInfosStr = jsonObject.getString("configInfo");
            JSONArray configInfosJO = new JSONArray(configInfosStr);
            JSONObject keyValue = null;
            for (int i = 0; i < configInfosJO.length(); i++)
            {
                keyValue = configInfosJO.getJSONObject(i);
                // the share text value is a JSON object; only its android entry is kept
                if(keyValue.get("key").equals("shareclienttext"))
                {
                	if(keyValue.get("value") != null) {
                		// The value is turned into text and parsed as JSON, so a plain string
                		// value throws JSONException and stops the whole parse.
                		JSONObject keyValueObject = new JSONObject(keyValue.get("value").toString());
                		// With no android entry the key is left out of the map entirely.
                		if(keyValueObject.has("android")) {
                			String value = keyValueObject.getString("android");
                			this.configInfo.put(keyValue.get("key"), value);
                		}
                	} 
				} else {
					// Later duplicates overwrite earlier ones; a null key or value makes Hashtable
					// throw.
					this.configInfo.put(keyValue.get("key"), keyValue.get("value"));
				}
               
            }
        }
    	
    }

    /**
     * Configure system configuration information.<br/>
     * @return system configuration information.
     */
    public Hashtable getConfigInfo()
    {
        return this.configInfo;
    }

    /**
     * Configure system configuration information.<br/>
     * @param configInfos system configuration information.
     */
    public void setConfigInfo(Hashtable configInfos)
    {
        this.configInfo = configInfos; 
    }
    
    /**
     * Override to display the save information.
     */
    @Override
    public String toString()
    {
        return "QuerySysConfigInfoRsp [configInfo=" + this.configInfo + "]";
    } 
}
