/*
 * Reads three string fields, packageProfileID, pictureURL and description, from a JSONObject and
 * exposes them through plain accessors. imageId is not among the parsed keys; it holds whatever
 * setImageId last stored, and 0 by default.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class PackageProfile extends BaseBean
{
    /**
     * 标识
     */
    private String packageProfileID;

    /**
     * 图片URL
     */
    private String pictureURL;

    /**
     * 图片ID
     */
    private int imageId;

    /**
     * 描述
     */
    private String description;

    @Override
    public void parseJson(JSONObject jsonObj)
        throws JSONException
    {
        // A null object leaves all fields unchanged, and so does any of the three keys being
        // absent.
        if (jsonObj == null)
        {
            return;
        }

        if (jsonObj.has("packageProfileID"))
        {
            packageProfileID = jsonObj.getString("packageProfileID");
        }

        if (jsonObj.has("pictureURL"))
        {
            pictureURL = jsonObj.getString("pictureURL");
        }

        if (jsonObj.has("description"))
        {
            description = jsonObj.getString("description");
        }
    }

    @Override
    public JSONObject packJson()
        throws JSONException
    {
        return null;
    }

    public void setPackageProfileID(String packageProfileID)
    {
        this.packageProfileID = packageProfileID;
    }

    public String getPackageProfileID()
    {
        return packageProfileID;
    }

    public void setPictureURL(String pictureURL)
    {
        this.pictureURL = pictureURL;
    }

    public String getPictureURL()
    {
        return pictureURL;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Never filled by parseJson, so it stays 0 until setImageId is called.
     */
    public int getImageId()
    {
        return imageId;
    }

    public void setImageId(int imageId)
    {
        this.imageId = imageId;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        // Prints imageId nowhere; only the three parsed fields appear.
        return "PackageProfile [packageProfileID=" + packageProfileID + ",pictureURL =" + pictureURL + ",description="
            + description + "]";
    }

}
