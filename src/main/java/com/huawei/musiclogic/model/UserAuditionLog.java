/*
 * Holds one playback record as strings and converts it to and from JSON through BaseBean's
 * packJson and parseJson overrides. All fields are strings reached through plain setters and
 * getters. packJson writes a fixed set of keys named after the fields, and parseJson reads that
 * same set back. Parsing only overwrites fields whose key is present, so an instance can be filled
 * in stages, and a null object leaves it unchanged.
 */
package com.huawei.musiclogic.model;

import com.huawei.musicsdk.request.bean.BaseBean;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class UserAuditionLog extends BaseBean
{
    private String playTime;
    
    private String duration;
    
    private String musicClubType;
    
    private String provisionCode;
    
    private String operator;
    
    private String subOperator;
    
    private String provisionType;
    
    /**
     * musicCode has a setter and getter, but neither packJson nor parseJson touches it, so it does
     * not survive a JSON round trip.
     */
    private String musicCode;
    
    private String phoneUA;
    
    private String urlType;
    
    private String streamingType;
    
    private String tradeID;
    
    private String musicName;
    
    public void setPlayTime(String playTime)
    {
        this.playTime = playTime;
    }
    
    public String getPlayTime()
    {
        return playTime;
    }
    
    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    
    public String getDuration()
    {
        return duration;
    }
    
    public void setMusicClubType(String musicClubType)
    {
        this.musicClubType = musicClubType;
    }
    
    public String getMusicClubType()
    {
        return musicClubType;
    }
    
    public void setProvisionCode(String provisionCode)
    {
        this.provisionCode = provisionCode;
    }
    
    public String getProvisionCode()
    {
        return provisionCode;
    }
    
    public void setOperator(String operator)
    {
        this.operator = operator;
    }
    
    public String getOperator()
    {
        return operator;
    }
    
    public void setSubOperator(String subOperator)
    {
        this.subOperator = subOperator;
    }
    
    public String getSubOperator()
    {
        return subOperator;
    }
    
    public void setProvisionType(String provisionType)
    {
        this.provisionType = provisionType;
    }
    
    public String getProvisionType()
    {
        return provisionType;
    }
    
    public void setMusicCode(String musicCode)
    {
        this.musicCode = musicCode;
    }
    
    public String getMusicCode()
    {
        return musicCode;
    }
    
    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }
    
    public String getPhoneUA()
    {
        return phoneUA;
    }
    
    public void setUrlType(String urlType)
    {
        this.urlType = urlType;
    }
    
    public String getUrlType()
    {
        return urlType;
    }
    
    public void setStreamingType(String streamingType)
    {
        this.streamingType = streamingType;
    }
    
    public String getStreamingType()
    {
        return streamingType;
    }
    
    public void setTradeID(String tradeID)
    {
        this.tradeID = tradeID;
    }
    
    public String getTradeID()
    {
        return tradeID;
    }
    
    public void setMusicName(String musicName)
    {
        this.musicName = musicName;
    }
    
    public String getMusicName()
    {
        return musicName;
    }
    
    /**
     * Builds a new JSONObject on each call with twelve keys, one for each field except musicCode.
     */
    @Override
    public JSONObject packJson() throws JSONException
    {
        JSONObject result = new JSONObject();
        // The key names here mirror those read in parseJson; renaming a key on one side only would
        // make that field drop out of a round trip.
        result.put("playTime", playTime);
        result.put("duration", duration);
        result.put("musicClubType", musicClubType);
        result.put("provisionCode", provisionCode);
        result.put("operator", operator);
        result.put("subOperator", subOperator);
        result.put("provisionType", provisionType);
        result.put("phoneUA", phoneUA);
        result.put("urlType", urlType);
        result.put("streamingType", streamingType);
        result.put("tradeID", tradeID);
        result.put("musicName", musicName);
        
        return result;
    }
    
    /**
     * Absent keys leave the current field value untouched, so parsing into a reused instance can
     * mix old and new data. Example: parsing {"playTime":"10"} into a log whose duration is "30"
     * leaves duration as "30".
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException
    {
        // A null argument returns without changing anything rather than throwing.
        if (null == json)
        {
            return;
        }
        
        // Keys are read one after another, so if a getString call throws the declared
        // JSONException, fields read before it stay assigned and later ones keep their old values.
        if (json.has("playTime"))
        {
            playTime = json.getString("playTime");
        }
        
        if (json.has("duration"))
        {
            duration = json.getString("duration");
        }
        
        if (json.has("musicClubType"))
        {
            musicClubType = json.getString("musicClubType");
        }
        
        if (json.has("provisionCode"))
        {
            provisionCode = json.getString("provisionCode");
        }
        
        if (json.has("operator"))
        {
            operator = json.getString("operator");
        }
        
        if (json.has("subOperator"))
        {
            subOperator = json.getString("subOperator");
        }
        
        if (json.has("provisionType"))
        {
            provisionType = json.getString("provisionType");
        }
        
        if (json.has("phoneUA"))
        {
            phoneUA = json.getString("phoneUA");
        }
        
        if (json.has("urlType"))
        {
            urlType = json.getString("urlType");
        }
        
        if (json.has("streamingType"))
        {
            streamingType = json.getString("streamingType");
        }
        
        if (json.has("tradeID"))
        {
            tradeID = json.getString("tradeID");
        }
        
        if (json.has("musicName"))
        {
            musicName = json.getString("musicName");
        }
        
    }
    
}
