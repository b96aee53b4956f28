/*
 * Turns one playlist summary JSON object into fields: three text keys, two integer counts, the
 * owner nickname and a nested picture object, all exposed through plain getters and setters.
 * parseJson fills the fields and hands the nested picture to PictureInfo.parseJson, so each
 * playlist owns its own PictureInfo instance. A key that is absent leaves its field untouched, so
 * a fresh instance reports null for text and 0 for the counts.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * The simple playlist information
 */
public class SimplePlayList extends BaseBean{
    private String playListID;
    private String playListName;
    private String playListType;
    /**
     * Stays 0 when the key is missing, so a real count of 0 cannot be told apart from an absent
     * count.
     */
    private int totalNumbers;
    private int playTimes;
    private String ownerNickName;
    private PictureInfo pictureInfo;
    /**
     * Each key is read only if present, so two calls merge: a second object without playListName
     * keeps the name from the first. A null argument does nothing. A JSONException from any getter
     * propagates after the earlier fields have already been assigned.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!=null){
            if(jsonObject.has("playListID")){
                this.playListID=jsonObject.getString("playListID");
            }
            if(jsonObject.has("playListName")){
                this.playListName=jsonObject.getString("playListName");
            }
            if(jsonObject.has("playListType")){
                this.playListType=jsonObject.getString("playListType");
            }
            if(jsonObject.has("totalNumbers")){
                this.totalNumbers=jsonObject.getInt("totalNumbers");
            }
            if(jsonObject.has("playTimes")){
                this.playTimes=jsonObject.getInt("playTimes");
            }
            if(jsonObject.has("ownerNickName")){
                this.ownerNickName=jsonObject.getString("ownerNickName");
            }
            if(jsonObject.has("pictureInfo")){
                // A new PictureInfo replaces any earlier one rather than updating it in place, so
                // old picture fields never carry into the new result.
                JSONObject pictureInfoJO=jsonObject.getJSONObject("pictureInfo");
                this.pictureInfo=new PictureInfo();
                this.pictureInfo.parseJson(pictureInfoJO);
            }
        }
    }
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }
    public String getPlayListID() {
        return playListID;
    }
    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }
    public String getPlayListName() {
        return playListName;
    }
    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }
    public String getPlayListType() {
        return playListType;
    }
    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }
    public int getTotalNumbers() {
        return totalNumbers;
    }
    public void setTotalNumbers(int totalNumbers) {
        this.totalNumbers = totalNumbers;
    }
    public int getPlayTimes() {
        return playTimes;
    }
    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }
    public String getOwnerNickName() {
        return ownerNickName;
    }
    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }
    /**
     * Embeds pictureInfo through its own toString, and prints null when no picture was parsed or
     * set.
     */
    @Override
    public String toString() {
        return "SimplePlayList [playListID=" + playListID + ", playListName="
                + playListName + ", playListType=" + playListType
                + ", totalNumbers=" + totalNumbers + ", playTimes=" + playTimes
                + ", ownerNickName=" + ownerNickName + ", pictureInfo="
                + pictureInfo + "]";
    }
	
    
}
