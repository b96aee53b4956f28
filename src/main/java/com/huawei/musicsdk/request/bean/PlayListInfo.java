/*
 * Parses a playlist entry from a JSONObject: scalar fields, two flags derived from string codes,
 * and two nested objects, a PictureInfo and a UserContentRelation, each built fresh and filled by
 * its own parseJson. Keys that are absent leave the matching field at its previous value, or at
 * its declared default on a new instance.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class PlayListInfo extends BaseBean
{
    /**
     * 花瓣ID
     */
    private String playListID;
    
    /**
     * 花瓣名称
     */
    private String playListName;
    
    /**
     * 花瓣内容个数
     */
    private int contentCount;
    
    /**
     * 花瓣被收听的总次数
     */
    private int listenTimes;
    
    /**
     * 是否支持分享
     */
    private boolean shareFlag;
    
    /**
     * 创建人NickName
     */
    private String ownerNick;
    
    /**
     * Starts as false, which is also the result for a subListType code of "1"; parseJson holds the
     * mapping.
     */
    private boolean subListType = false;
    
    /**
     * 花瓣图片信息
     */
    private PictureInfo picture;
    
    /**
     * 花瓣与用户关系信息
     */
    private UserContentRelation relation;
    
    @Override
    public void parseJson(JSONObject jsonObj)
        throws JSONException
    {
        if (jsonObj == null)
        {
            return;
        }
        
        if (jsonObj.has("playListID"))
        {
            this.playListID = jsonObj.getString("playListID");
        }
        
        if (jsonObj.has("playListName"))
        {
            this.playListName = jsonObj.getString("playListName");
        }
        
        if (jsonObj.has("contentCount"))
        {
            // Read as an int through getInt; no range check is applied, so a negative count is
            // stored as it is.
            this.contentCount = jsonObj.getInt("contentCount");
        }
        
        if (jsonObj.has("listenTimes"))
        {
            this.listenTimes = jsonObj.getInt("listenTimes");
        }
        
        if (jsonObj.has("shareFlag"))
        {
            // True only for the exact string "1"; "0", "true", an empty string or any other value
            // gives false. Example: "1" gives true and "2" gives false.
            String shareFlagStr = jsonObj.getString("shareFlag");
            this.shareFlag = "1".equals(shareFlagStr);
        }
        
        if (jsonObj.has("ownerNick"))
        {
            this.ownerNick = jsonObj.getString("ownerNick");
        }
        
        // subListType为"1"时取false，其余取值为true
        if (jsonObj.has("subListType"))
        {
        	
            // Mapping is the reverse of shareFlag: "1" gives false and any other value gives true,
            // while a missing key leaves the default false on a new instance. Example: "1" yields
            // false, "0" yields true.
            if(jsonObj.getString("subListType").equals("1"))
            {
            	this.subListType = false;
            }
            else
            {
        	   this.subListType = true;
            }
        }
        
        if (jsonObj.has("picture"))
        {
            // Each parse replaces any earlier PictureInfo with a new one; PictureInfo.parseJson
            // returns early on null, so if getJSONObject yields null the result is an empty
            // PictureInfo.
            this.picture = new PictureInfo();
            this.picture.parseJson(jsonObj.getJSONObject("picture"));
        }
        
        if (jsonObj.has("relation"))
        {
            // Same pattern for the relation: a fresh UserContentRelation is created and fills
            // itself from the nested object.
            this.relation = new UserContentRelation();
            this.relation.parseJson(jsonObj.getJSONObject("relation"));
        }
    }
    
    @Override
    public JSONObject packJson()
        throws JSONException
    {
        return null;
    }
    
    public String getPlayListID()
    {
        return playListID;
    }
    
    public void setPlayListID(String playListID)
    {
        this.playListID = playListID;
    }
    
    public String getPlayListName()
    {
        return playListName;
    }
    
    public void setPlayListName(String playListName)
    {
        this.playListName = playListName;
    }
    
    public int getContentCount()
    {
        return contentCount;
    }
    
    public void setContentCount(int contentCount)
    {
        this.contentCount = contentCount;
    }
    
    public int getListenTimes()
    {
        return listenTimes;
    }
    
    public void setListenTimes(int listenTimes)
    {
        this.listenTimes = listenTimes;
    }
    
    public boolean isShareFlag()
    {
        return shareFlag;
    }
    
    public void setShareFlag(boolean shareFlag)
    {
        this.shareFlag = shareFlag;
    }
    
    public String getOwnerNick()
    {
        return ownerNick;
    }
    
    public void setOwnerNick(String ownerNick)
    {
        this.ownerNick = ownerNick;
    }
    
    public PictureInfo getPicture()
    {
        return picture;
    }
    
    public void setPicture(PictureInfo picture)
    {
        this.picture = picture;
    }
    
    public UserContentRelation getRelation()
    {
        return relation;
    }
    
    public void setRelation(UserContentRelation relation)
    {
        this.relation = relation;
    }
    
    /**
     * Returns the derived boolean, not the string code found in the JSON.
     */
    public boolean getSubListType()
    {
        return subListType;
    }

    public void setSubListType(boolean subListType)
    {
        this.subListType = subListType;
    }
    
    @Override
    public String toString()
    {
        // subListType is left out of the printed text.
        return "PlayListInfo [playListID=" + playListID + ", playListName=" + playListName + ", contentCount="
            + contentCount + ", listenTimes=" + listenTimes + ", shareFlag=" + shareFlag + ", ownerNick=" + ownerNick
            + ", picture=" + picture + ", relation=" + relation + "]";
    }
}
