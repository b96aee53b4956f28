package com.huawei.musicsdk.request.sysconf.checkupdate;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**     
 * check update response<br/>
 *   
 */
public class CheckUpdateRsp extends BaseResponse
{
    /**
     * upgrade type <br/>
     */
    private int upgradeType;
    
    /**
     * new version <br/>
     */
    private String version;
    
    /**
     * new apk path <br/>
     */
    private String path;
    
    /**
     * latest type <br/>
     */
    private int latestType;
    
    /**
     * upgrade description from server <br/>
     */
    private String description;
    
    /**
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.tools.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {

        // A null object is ignored rather than rejected, so every field keeps its default.
        if (jsonObject != null)
        {
            // Absent keys leave the field at its current value, so ints stay 0 and strings stay
            // null on a new instance.
            if (jsonObject.has("upgradeType"))
            {
                // getInt throws JSONException if the value is not numeric, leaving later fields
                // unparsed and earlier ones already set.
                upgradeType = jsonObject.getInt("upgradeType");
            }
            
            if (jsonObject.has("version"))
            {
                version = jsonObject.getString("version");
            }
            
            if (jsonObject.has("path"))
            {
                path = jsonObject.getString("path");
            }
            
            if (jsonObject.has("latestType"))
            {
                latestType = jsonObject.getInt("latestType");
            }
            if (jsonObject.has("description"))
            {
                description = jsonObject.getString("description");   
            }
        }
    }

    /**
     * Packs the fields into a JSON object.
     */
    public JSONObject packJson() throws JSONException
    {
        // Writes the same five keys that parseJson reads, so the output can be parsed back into an
        // equal set of fields.
        JSONObject jsonObject = new JSONObject();
        // The ints are always written, even when the server never sent them, so a round trip turns
        // a missing key into 0.
        jsonObject.put("upgradeType", this.upgradeType);
        jsonObject.put("version", this.version);
        jsonObject.put("path", this.path);
        jsonObject.put("latestType", this.latestType);
        jsonObject.put("description", this.description);
        
        return jsonObject;
    }

    /**
     * @return the upgradeType
     */
    public int getUpgradeType()
    {
        return upgradeType;
    }

    /**
     * @param upgradeType the upgradeType to set
     */
    public void setUpgradeType(int upgradeType)
    {
        this.upgradeType = upgradeType;
    }

    /**
     * @return the version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * @return the path
     */
    public String getPath()
    {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * @return the latestType
     */
    public int getLatestType()
    {
        return latestType;
    }

    /**
     * @param latestType the latestType to set
     */
    public void setLatestType(int latestType)
    {
        this.latestType = latestType;
    }

    /**
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    /**
     * Override to display
     */
    @Override
    public String toString()
    {
        // Every field is printed, including the download path and description text.
        return "CheckUpdateRsp [upgradeType=" + upgradeType
            + ", version=" + version
            + ", path=" + path
            + ", latestType=" + latestType
            + ", description=" + description
            + "]";
    }
}
