/*
 * Parses a ring box record from JSON into twenty-two text fields and exposes each one through a
 * getter and setter pair. Every key is read with getString, including price, the time fields,
 * validDay and the flag-named fields such as canSplit. No numeric, date or boolean conversion
 * happens here, so callers must interpret the text themselves. A key absent from the input leaves
 * its field as it was, which is null on a fresh instance.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Ring box information
 */
public class ToneBoxInfo extends BaseBean{
    /**
     * The fields are declared in the same order that parseJson reads them and toString prints
     * them, so a logged object lines up key by key with its JSON.
     */
    private String toneBoxCode;
    private String toneBoxName;
    private String toneBoxID;
    private String ownerType;
    private String ownerID;
    /**
     * Kept as text, so the value comes back exactly as it was sent. Any arithmetic needs the
     * caller to parse it first and to handle null when the key was absent.
     */
    private String price;
    private String status;
    /**
     * setTime, updateTime and downTime are raw strings in whatever format was received, so
     * comparing them as strings orders them by characters, not by time value.
     */
    private String setTime;
    /**
     * Text like the others, so a numeric check on it needs Integer.parseInt or similar and fails
     * on null.
     */
    private String validDay;
    private String updateTime;
    private String feeType;
    /**
     * canSplit, canUpdate and isMixMusicBox hold the received text rather than booleans, so tests
     * must compare strings with equals and also allow for null.
     */
    private String canSplit;
    private String canUpdate;
    private String isMixMusicBox;
    private String toneBoxDescription;
    /**
     * Stored separately from toneBoxID. parseJson fills each from its own key and never derives
     * one from the other.
     */
    private String personToneBoxID;
    private String downTime;
    private String loopToneType;
    private String reOrderMode;
    /**
     * catalogID and languageID are identifiers kept as strings, so values with leading zeros
     * survive unchanged.
     */
    private String catalogID;
    private String languageID;
    private String uploadType;
    /**
     * Reads the keys one by one in declaration order and ignores a null object. If any getString
     * call throws a JSONException, parsing stops there, leaving earlier fields set and later ones
     * unchanged.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!=null){
            // Each guard skips a missing key instead of storing null, so a partial update merged
            // into an existing instance keeps the fields it omits. For example, an object with
            // only status changes status and nothing else.
            if(jsonObject.has("toneBoxCode")){
                this.toneBoxCode=jsonObject.getString("toneBoxCode");
            }
            if(jsonObject.has("toneBoxName")){
                this.toneBoxName=jsonObject.getString("toneBoxName");
            }
            if(jsonObject.has("toneBoxID")){
                this.toneBoxID=jsonObject.getString("toneBoxID");
            }
            if(jsonObject.has("ownerType")){
                this.ownerType=jsonObject.getString("ownerType");
            }
            if(jsonObject.has("ownerID")){
                this.ownerID=jsonObject.getString("ownerID");
            }
            if(jsonObject.has("price")){
                this.price=jsonObject.getString("price");
            }
            if(jsonObject.has("status")){
                this.status=jsonObject.getString("status");
            }
            if(jsonObject.has("setTime")){
                this.setTime=jsonObject.getString("setTime");
            }
            if(jsonObject.has("validDay")){
                this.validDay=jsonObject.getString("validDay");
            }
            if(jsonObject.has("updateTime")){
                this.updateTime=jsonObject.getString("updateTime");
            }
            if(jsonObject.has("feeType")){
                this.feeType=jsonObject.getString("feeType");
            }
            if(jsonObject.has("canSplit")){
                this.canSplit=jsonObject.getString("canSplit");
            }
            if(jsonObject.has("canUpdate")){
                this.canUpdate=jsonObject.getString("canUpdate");
            }
            if(jsonObject.has("isMixMusicBox")){
                this.isMixMusicBox=jsonObject.getString("isMixMusicBox");
            }
            if(jsonObject.has("toneBoxDescription")){
                this.toneBoxDescription=jsonObject.getString("toneBoxDescription");
            }
            if(jsonObject.has("personToneBoxID")){
                this.personToneBoxID=jsonObject.getString("personToneBoxID");
            }
            if(jsonObject.has("downTime")){
                this.downTime=jsonObject.getString("downTime");
            }
            if(jsonObject.has("loopToneType")){
                this.loopToneType=jsonObject.getString("loopToneType");
            }
            if(jsonObject.has("reOrderMode")){
                this.reOrderMode=jsonObject.getString("reOrderMode");
            }
            if(jsonObject.has("catalogID")){
                this.catalogID=jsonObject.getString("catalogID");
            }
            if(jsonObject.has("languageID")){
                this.languageID=jsonObject.getString("languageID");
            }
            // The last key read. A new field needs its own guarded read here, plus a getter and
            // setter and an entry in toString, to match the rest.
            if(jsonObject.has("uploadType")){
                this.uploadType=jsonObject.getString("uploadType");
            }
        }
    }
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }
    public String getToneBoxCode() {
        return toneBoxCode;
    }
    public void setToneBoxCode(String toneBoxCode) {
        this.toneBoxCode = toneBoxCode;
    }
    public String getToneBoxName() {
        return toneBoxName;
    }
    public void setToneBoxName(String toneBoxName) {
        this.toneBoxName = toneBoxName;
    }
    public String getToneBoxID() {
        return toneBoxID;
    }
    public void setToneBoxID(String toneBoxID) {
        this.toneBoxID = toneBoxID;
    }
    public String getOwnerType() {
        return ownerType;
    }
    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
    public String getOwnerID() {
        return ownerID;
    }
    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getSetTime() {
        return setTime;
    }
    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }
    public String getValidDay() {
        return validDay;
    }
    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public String getFeeType() {
        return feeType;
    }
    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }
    public String getCanSplit() {
        return canSplit;
    }
    public void setCanSplit(String canSplit) {
        this.canSplit = canSplit;
    }
    public String getCanUpdate() {
        return canUpdate;
    }
    public void setCanUpdate(String canUpdate) {
        this.canUpdate = canUpdate;
    }
    /**
     * Returns the raw flag text. The getter keeps the field's "is" prefix after "get", as an
     * ordinary getter rather than a boolean accessor.
     */
    public String getIsMixMusicBox() {
        return isMixMusicBox;
    }
    public void setIsMixMusicBox(String isMixMusicBox) {
        this.isMixMusicBox = isMixMusicBox;
    }
    public String getToneBoxDescription() {
        return toneBoxDescription;
    }
    public void setToneBoxDescription(String toneBoxDescription) {
        this.toneBoxDescription = toneBoxDescription;
    }
    public String getPersonToneBoxID() {
        return personToneBoxID;
    }
    public void setPersonToneBoxID(String personToneBoxID) {
        this.personToneBoxID = personToneBoxID;
    }
    public String getDownTime() {
        return downTime;
    }
    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }
    public String getLoopToneType() {
        return loopToneType;
    }
    public void setLoopToneType(String loopToneType) {
        this.loopToneType = loopToneType;
    }
    public String getReOrderMode() {
        return reOrderMode;
    }
    public void setReOrderMode(String reOrderMode) {
        this.reOrderMode = reOrderMode;
    }
    public String getCatalogID() {
        return catalogID;
    }
    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }
    public String getLanguageID() {
        return languageID;
    }
    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }
    public String getUploadType() {
        return uploadType;
    }
    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }
    /**
     * Concatenates all twenty-two fields in declaration order, and absent values print as the word
     * null.
     */
    @Override
    public String toString() {
        return "ToneBoxInfo [toneBoxCode=" + toneBoxCode + ", toneBoxName="
                + toneBoxName + ", toneBoxID=" + toneBoxID + ", ownerType="
                + ownerType + ", ownerID=" + ownerID + ", price=" + price
                + ", status=" + status + ", setTime=" + setTime + ", validDay="
                + validDay + ", updateTime=" + updateTime + ", feeType="
                + feeType + ", canSplit=" + canSplit + ", canUpdate="
                + canUpdate + ", isMixMusicBox=" + isMixMusicBox
                + ", toneBoxDescription=" + toneBoxDescription
                + ", personToneBoxID=" + personToneBoxID + ", downTime="
                + downTime + ", loopToneType=" + loopToneType
                + ", reOrderMode=" + reOrderMode + ", catalogID=" + catalogID
                + ", languageID=" + languageID + ", uploadType=" + uploadType
                + "]";
    }
    

}
