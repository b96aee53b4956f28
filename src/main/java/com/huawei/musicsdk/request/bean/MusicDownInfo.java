/*
 * Reads one download record from JSON into fields, including the user and the MusicContent it
 * refers to. parseJson copies each present key and hands the userID and musicContent objects to
 * UserID.parseJson and MusicContent.parseJson, so one call parses the whole nested item. packJson
 * returns null instead of a JSON object, so this bean only carries data from JSON into Java.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Every field stays at its Java default (null, or 0 for the ints) until parseJson finds its key or
 * a setter runs.
 */
public class MusicDownInfo extends BaseBean {
    private UserID userID;

    private int operateType;

    private int musicType;

    private String provisionCode;

    private String downTime;

    private String transactionID;

    private String validTime;

    private int validDownTimes;

    private int operatorType;

    private String operatorAccout;

    private String acceptUserAccount;

    private int acceptUserAccountType;

    private String sendUserAccount;

    private int sendUserAccountType;

    private String productCode;

    private int productType;

    private int limitTimes;

    private String productProvisionCode;

    /**
     * Filled through MusicContent.parseJson, so its rules apply here too: empty arrays stay null
     * and its flags are true only for "1".
     */
    private MusicContent musicContent;

    /**
     * Produces no JSON and returns null, so code that packs this bean through BaseBean must cope
     * with a null result.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * Fills fields from xmlJO, and a null argument returns with nothing changed. Each key is
     * checked with has first, so absent keys keep their previous values, and the int fields remain
     * 0 on a new instance. A JSONException from any read stops parsing partway, leaving the fields
     * assigned before it in place.
     */
    @Override
    public void parseJson(JSONObject xmlJO) throws JSONException {
        if (xmlJO != null) {
            if (xmlJO.has("userID")) {
                // userID is replaced before its object is fetched, so a failure on the next line
                // leaves an empty UserID rather than the previous one.
                userID = new UserID();
                userID.parseJson(xmlJO.getJSONObject("userID"));
            }
            if (xmlJO.has("operateType")) {
                operateType = xmlJO.getInt("operateType");
            }
            if (xmlJO.has("musicType")) {
                musicType = xmlJO.getInt("musicType");
            }
            if (xmlJO.has("provisionCode")) {
                provisionCode = xmlJO.getString("provisionCode");
            }
            if (xmlJO.has("downTime")) {
                downTime = xmlJO.getString("downTime");
            }
            if (xmlJO.has("transactionID")) {
                transactionID = xmlJO.getString("transactionID");
            }
            if (xmlJO.has("validTime")) {
                validTime = xmlJO.getString("validTime");
            }
            if (xmlJO.has("validDownTimes")) {
                // validDownTimes and limitTimes are ints; an absent key keeps 0 on a new instance,
                // which cannot be told apart from a JSON value of 0.
                validDownTimes = xmlJO.getInt("validDownTimes");
            }
            if (xmlJO.has("operatorType")) {
                operatorType = xmlJO.getInt("operatorType");
            }
            if (xmlJO.has("operatorAccout")) {
                // The key is spelled "operatorAccout", matching the field; a JSON key spelled any
                // other way is not read.
                operatorAccout = xmlJO.getString("operatorAccout");
            }
            if (xmlJO.has("acceptUserAccount")) {
                acceptUserAccount = xmlJO.getString("acceptUserAccount");
            }

            if (xmlJO.has("acceptUserAccountType")) {
                acceptUserAccountType = xmlJO.getInt("acceptUserAccountType");
            }
            if (xmlJO.has("sendUserAccount")) {
                sendUserAccount = xmlJO.getString("sendUserAccount");
            }
            if (xmlJO.has("sendUserAccountType")) {
                sendUserAccountType = xmlJO.getInt("sendUserAccountType");
            }
            if (xmlJO.has("productCode")) {
                productCode = xmlJO.getString("productCode");
            }
            if (xmlJO.has("productType")) {
                productType = xmlJO.getInt("productType");
            }
            if (xmlJO.has("limitTimes")) {
                limitTimes = xmlJO.getInt("limitTimes");
            }
            if (xmlJO.has("productProvisionCode")) {
                productProvisionCode = xmlJO.getString("productProvisionCode");
            }
            if (xmlJO.has("musicContent")) {
                // As with userID, the new MusicContent is assigned first and then filled, so the
                // whole nested item, with its pictures, name pairs and product lists, comes from
                // this one call.
                musicContent = new MusicContent();
                musicContent.parseJson(xmlJO.getJSONObject("musicContent"));
            }
        }
    }

    /**
     * Returns the parsed UserID, or null when the JSON had no userID key.
     */
    public UserID getUserID() {
        return userID;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public int getValidDownTimes() {
        return validDownTimes;
    }

    public void setValidDownTimes(int validDownTimes) {
        this.validDownTimes = validDownTimes;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public String getOperatorAccout() {
        return operatorAccout;
    }

    public void setOperatorAccout(String operatorAccout) {
        this.operatorAccout = operatorAccout;
    }

    public String getAcceptUserAccount() {
        return acceptUserAccount;
    }

    public void setAcceptUserAccount(String acceptUserAccount) {
        this.acceptUserAccount = acceptUserAccount;
    }

    public int getAcceptUserAccountType() {
        return acceptUserAccountType;
    }

    public void setAcceptUserAccountType(int acceptUserAccountType) {
        this.acceptUserAccountType = acceptUserAccountType;
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public int getSendUserAccountType() {
        return sendUserAccountType;
    }

    public void setSendUserAccountType(int sendUserAccountType) {
        this.sendUserAccountType = sendUserAccountType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public String getProductProvisionCode() {
        return productProvisionCode;
    }

    public void setProductProvisionCode(String productProvisionCode) {
        this.productProvisionCode = productProvisionCode;
    }

    /**
     * Returns the shared MusicContent instance, so changes through its setters are seen by every
     * holder of this MusicDownInfo.
     */
    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    /**
     * Builds the text from every field and renders userID and musicContent through their own
     * toString; a null nested bean shows as "null".
     */
    @Override
    public String toString() {
        return "MusicDownInfo [userID=" + userID + ", operateType=" + operateType + ", musicType="
                + musicType + ", provisionCode=" + provisionCode + ", downTime=" + downTime
                + ", transactionID=" + transactionID + ", validTime=" + validTime
                + ", validDownTimes=" + validDownTimes + ", operatorType=" + operatorType
                + ", operatorAccout=" + operatorAccout + ", acceptUserAccount="
                + acceptUserAccount + ", acceptUserAccountType=" + acceptUserAccountType
                + ", sendUserAccount=" + sendUserAccount + ", sendUserAccountType="
                + sendUserAccountType + ", productCode=" + productCode + ", productType="
                + productType + ", limitTimes=" + limitTimes + ", productProvisionCode="
                + productProvisionCode + ", musicContent=" + musicContent + "]";
    }

}
