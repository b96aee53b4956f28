/*
 * Carries one user's relation to a content item as three int values and three string identifiers.
 * It converts that data to and from JSON under matching key names. parseJson copies only the keys
 * that are present, while packJson always writes all six.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class UserContentRelation extends BaseBean {
    private String contentCode;
    /**
     * Primitive ints here and below default to 0 on a fresh instance, so a missing key cannot be
     * told apart from a received 0.
     */
    private int boughtStatus;
    private int collectedStatus;
    private int remainDownLoadTime;
    private String transactionID;
    private String provisionCode;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A null argument returns at once and leaves every field unchanged.
        if (json == null) {
            return;
        }

        if (json.has("contentCode")) {
            contentCode = json.getString("contentCode");
        }

        // Read with getInt, so this key and the next two are converted to ints before they are
        // stored.
        if (json.has("boughtStatus")) {
            boughtStatus = json.getInt("boughtStatus");
        }

        if (json.has("collectedStatus")) {
            collectedStatus = json.getInt("collectedStatus");
        }

        if (json.has("remainDownLoadTime")) {
            remainDownLoadTime = json.getInt("remainDownLoadTime");
        }
        if (json.has("transactionID")) {
            transactionID = json.getString("transactionID");
        }

        if (json.has("provisionCode")) {
            provisionCode = json.getString("provisionCode");
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
         // The ints are written as numbers and the strings as given, under the same six names
         // parseJson reads, so a packed object parses back into matching values.
         JSONObject json = new JSONObject();
         json.put("contentCode", contentCode);
         json.put("boughtStatus", boughtStatus);
         json.put("collectedStatus", collectedStatus);
         json.put("remainDownLoadTime", remainDownLoadTime);
         json.put("transactionID", transactionID);
         json.put("provisionCode", provisionCode);
         return json;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public int getBoughtStatus() {
        return boughtStatus;
    }

    public void setBoughtStatus(int boughtStatus) {
        this.boughtStatus = boughtStatus;
    }

    public int getCollectedStatus() {
        return collectedStatus;
    }

    public void setCollectedStatus(int collectedStatus) {
        this.collectedStatus = collectedStatus;
    }

    public int getRemainDownLoadTime() {
        return remainDownLoadTime;
    }

    public void setRemainDownLoadTime(int remainDownLoadTime) {
        this.remainDownLoadTime = remainDownLoadTime;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    @Override
    public String toString() {
        return "UserContentRelation [contentCode=" + contentCode + ", boughtStatus=" + boughtStatus
                + ", collectedStatus=" + collectedStatus + ", remainDownLoadTime=" + remainDownLoadTime
                + ", transactionID=" + transactionID + ", provisionCode=" + provisionCode + "]";
    }

}
