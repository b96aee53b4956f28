package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * area advertisement information.
 */
public class AreaADInfo extends BaseBean{

    /**
     * area advertisement id
     */
    private String areaADID;

    /**
     * advertisement content id
     */
    private String adContentID;

    /**
     * advertisement name
     */
    private String adName;

    /**
     * advertisement Picture link url
     */
    private String adPicture;

    /**
     * advertisement link url
     */
    private String adURL;

    /**
     * advertisement content type
     */
    private String contentType;

    /**
     * contentID
     */
    private String contentID;
    
    /**
     * picture information
     */
    private PictureInfo pictureInfo;

    /**
     * order ID
     */
    private String orderID;

    /**
     * URL description
     */
    private String description;

    /**
     * Platform Code
     */
    private String platform;

    /**
     * @return the areaADID
     */
    public String getAreaADID() {
        return areaADID;
    }

    /**
     * @param areaADID the areaADID to set
     */
    public void setAreaADID(String areaADID) {
        this.areaADID = areaADID;
    }

    /**
     * @return the adContentID
     */
    public String getAdContentID() {
        return adContentID;
    }

    /**
     * @param adContentID the adContentID to set
     */
    public void setAdContentID(String adContentID) {
        this.adContentID = adContentID;
    }

    /**
     * @return the adName
     */
    public String getAdName() {
        return adName;
    }

    /**
     * @param adName the adName to set
     */
    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * @return the adPicture
     */
    public String getAdPicture() {
        return adPicture;
    }

    /**
     * @param adPicture the adPicture to set
     */
    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

 
    /**
     * @return the adURL
     */
    public String getAdURL() {
        return adURL;
    }

    /**
     * @param adURL the adURL to set
     */
    public void setAdURL(String adURL) {
        this.adURL = adURL;
    }

 
    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return the contentID
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @return the pictureInfo
     */
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    /**
     * @param pictureInfo the pictureInfo to set
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * @return the orderID
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * @param orderID the orderID to set
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @param platform the platform to set
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Every field is optional. Keys that are absent leave the existing values in place, and a null
     * object is ignored.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            if(jsonObject.has("areaADID")){
                areaADID = jsonObject.getString("areaADID");
            }
            if(jsonObject.has("adContentID")){
                adContentID = jsonObject.getString("adContentID");
            }
            if(jsonObject.has("adName")){
                adName = jsonObject.getString("adName");
            }
            if(jsonObject.has("adPicture")){
                adPicture = jsonObject.getString("adPicture");
            }
            if(jsonObject.has("adURL")){
                adURL = jsonObject.getString("adURL");
            }
            if(jsonObject.has("contentType")){
                contentType = jsonObject.getString("contentType");
            }
            if(jsonObject.has("contentID")){
                contentID = jsonObject.getString("contentID");
            }

            if(jsonObject.has("pictureInfo")){
                // The PictureInfo is created before the nested object is fetched, so if
                // getJSONObject throws, pictureInfo is left as an empty instance.
                pictureInfo = new PictureInfo();
                JSONObject pictureInfoJO = jsonObject.getJSONObject("pictureInfo");
                pictureInfo.parseJson(pictureInfoJO);
            }

            if(jsonObject.has("orderID")){
                orderID = jsonObject.getString("orderID");
            }
            if(jsonObject.has("description")){
                description = jsonObject.getString("description");
            }
            if(jsonObject.has("platform")){
                platform = jsonObject.getString("platform");
            }
        }
    }

    /**
     * Always returns null. Advertisement data is only received, never sent.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    @Override
    public String toString() {
        return "AreaADInfo [areaADID=" + areaADID + ", adContentID=" + adContentID + ", adName=" + adName + ", adPicture=" + adPicture + ", adURL=" + adURL + ", contentType=" + contentType + ", contentID=" + contentID + ", pictureInfo=" + pictureInfo + ", orderID=" + orderID + ", description=" + description + ", platform=" + platform + "]";
    }
}
