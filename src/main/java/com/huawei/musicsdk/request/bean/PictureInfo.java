/*
 * Holds a picture name and seven icon URL strings, and moves them to and from a JSONObject under
 * keys that match the field names exactly, including case. parseJson fills only the keys present
 * and leaves the rest untouched, while packJson writes all eight back, so the output of one can
 * feed the other. PlayListInfo builds one of these from its nested picture object.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class PictureInfo extends BaseBean
{
    private String pictureName;

    private String webIconURL;

    private String smallWapIconURL;
    
    private String middleWapIconURL;
    
    private String largeWapIconURL;
    
    private String xlargeWapIconURL;
    
    /**
     * This field and softTerminalIconURL below are filled by parseJson and read by packJson and
     * toString, but have no accessor methods.
     */
    private String softLargeTerminalIconURL;
    
    private String softTerminalIconURL;

    @Override
    public void parseJson(JSONObject jsonObj)
        throws JSONException
    {
        // A null input returns before any field is touched.
        if (jsonObj == null)
        {
            return;
        }

        // 图片名称
        if (jsonObj.has("pictureName"))
        {
            // Every key is read through getString, so all values are taken as text.
            pictureName = jsonObj.getString("pictureName");
        }

        // 网络图片 URL
        if (jsonObj.has("webIconURL"))
        {
            webIconURL = jsonObj.getString("webIconURL");
        }

        // 窄屏小图
        if (jsonObj.has("smallWapIconURL"))
        {
            smallWapIconURL = jsonObj.getString("smallWapIconURL");
        }
        
        // 窄屏中图
        if (jsonObj.has("middleWapIconURL"))
        {
            middleWapIconURL = jsonObj.getString("middleWapIconURL");
        }
        
        // 窄屏大图
        if (jsonObj.has("largeWapIconURL"))
        {
            largeWapIconURL = jsonObj.getString("largeWapIconURL");
        }        
        
        // 特大图
        if (jsonObj.has("xlargeWapIconURL"))
        {
            xlargeWapIconURL = jsonObj.getString("xlargeWapIconURL");
        }        
        
        // 7寸平板大图
        if (jsonObj.has("softLargeTerminalIconURL"))
        {
            softLargeTerminalIconURL = jsonObj.getString("softLargeTerminalIconURL");
        }        
        
        // 7寸平板中图
        if (jsonObj.has("softTerminalIconURL"))
        {
            softTerminalIconURL = jsonObj.getString("softTerminalIconURL");
        }        


    }

    @Override
    public JSONObject packJson()
        throws JSONException
    {
        // Each of the eight fields is put under the key parseJson reads, set or not, so parsing
        // and then packing keeps the same key names.
        JSONObject json = new JSONObject();

        // 图片名称
        json.put("pictureName", pictureName);

        // 网络图片 URL
        json.put("webIconURL", webIconURL);

        // 窄屏小图
        json.put("smallWapIconURL", smallWapIconURL);

        // 窄屏中图
        json.put("middleWapIconURL", middleWapIconURL);

        // 窄屏大图
        json.put("largeWapIconURL", largeWapIconURL);

        // 特大屏大图
        json.put("xlargeWapIconURL", xlargeWapIconURL);
        
        // 7寸屏大图
        json.put("softLargeTerminalIconURL", softLargeTerminalIconURL);
                
        // 7寸屏中图
        json.put("softTerminalIconURL", softTerminalIconURL);
        
        return json;
    }

    /**
     * Accessors read and write the fields directly; no validation or URL checking happens here.
     */
    public String getPictureName()
    {
        return pictureName;
    }

    public void setPictureName(String pictureName)
    {
        this.pictureName = pictureName;
    }

    public String getWebIconURL()
    {
        return webIconURL;
    }

    public void setWebIconURL(String webIconURL)
    {
        this.webIconURL = webIconURL;
    }

    public String getSmallWapIconURL()
    {
        return smallWapIconURL;
    }

    public void setSmallWapIconURL(String smallWapIconURL)
    {
        this.smallWapIconURL = smallWapIconURL;
    }

    public String getMiddleWapIconURL()
    {
        return middleWapIconURL;
    }

    public void setMiddleWapIconURL(String middleWapIconURL)
    {
        this.middleWapIconURL = middleWapIconURL;
    }

    public String getLargeWapIconURL()
    {
        return largeWapIconURL;
    }

    public void setLargeWapIconURL(String largeWapIconURL)
    {
        this.largeWapIconURL = largeWapIconURL;
    }

    /**
     * The accessor spells the size with a capital L, but the field and the JSON key are both
     * xlargeWapIconURL in lower case; search by that key when tracing the value.
     */
    public String getxLargeWapIconURL()
    {
        return xlargeWapIconURL;
    }

    public void setxLargeWapIconURL(String xlargeWapIconURL)
    {
        this.xlargeWapIconURL = xlargeWapIconURL;
    }
    @Override
    public String toString()
    {
        // Lists all eight fields, including the two that have no accessors.
        return "PictureInfo [pictureName=" + pictureName + ", webIconURL=" + webIconURL
        + ", smallWapIconURL=" + smallWapIconURL + ", middleWapIconURL=" + middleWapIconURL
        + ", largeWapIconURL=" + largeWapIconURL + ", xlargeWapIconURL=" + xlargeWapIconURL
        + ", softLargeTerminalIconURL=" + softLargeTerminalIconURL
        + ", softTerminalIconURL=" + softTerminalIconURL +"]";
    }
}
