/*
 * Holds the descriptive and pricing data of one tone as plain strings and converts it to and from
 * a JSON object. parseJson copies each of the twenty-three keys only when that key is present.
 * packJson writes the same twenty-three keys under the same names. Because every field is a
 * String, values such as price, orderTimes or enabledDate are carried as text and are never parsed
 * or range-checked here. The accessors only read and write the fields.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * Subclass of BaseBean whose parseJson and packJson overrides define the wire format; the key
 * strings in both methods must stay identical to the field names used here.
 */
public class ToneInfo extends BaseBean {

    /**
     * Fields are protected rather than private, so subclasses in this package tree can read and
     * write them directly without going through the accessors.
     */
    protected String toneCode;
    protected String toneID;
    protected String category;
    protected String categoryName;
    /**
     * Kept exactly as received, with no numeric conversion, so callers that compare or add prices
     * must parse the text themselves.
     */
    protected String price;
    protected String tonePreListenAddress; // 播放源地址
    protected String tonePath;
    protected String tonePreListenPath;
    protected String toneNamePath;
    protected String toneName;
    protected String singerName;
    protected String info;
    protected String status;
    protected String personID;
    protected String relativeTime;
    /**
     * Date and time values here and below are opaque strings; no format is assumed or enforced by
     * this class.
     */
    protected String enabledDate;
    protected String downTime;
    protected String clubPrice;
    protected String clubRelativeTime;
    protected String recurrentAmount;
    protected String album;
    protected String availableDateTime;
    protected String orderTimes;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A null argument is a silent no-op, so the object keeps whatever values it already had
        // and no exception is raised.
        if (json == null) {
            return;
        }

        // Each key is guarded by has, so a missing key leaves the field unchanged; calling
        // parseJson twice on one instance merges the two objects, with later keys winning.
        if (json.has("toneCode")) {
            toneCode = json.getString("toneCode");
        }

        if (json.has("toneID")) {
            toneID = json.getString("toneID");
        }

        if (json.has("category")) {
            category = json.getString("category");
        }

        if (json.has("categoryName")) {
            categoryName = json.getString("categoryName");
        }

        if (json.has("price")) {
            price = json.getString("price");
        }

        if (json.has("tonePreListenAddress")) {
            tonePreListenAddress = json.getString("tonePreListenAddress");
        }

        if (json.has("tonePath")) {
            tonePath = json.getString("tonePath");
        }

        if (json.has("tonePreListenPath")) {
            tonePreListenPath = json.getString("tonePreListenPath");
        }

        if (json.has("toneNamePath")) {
            toneNamePath = json.getString("toneNamePath");
        }

        if (json.has("toneName")) {
            toneName = json.getString("toneName");
        }

        if (json.has("singerName")) {
            singerName = json.getString("singerName");
        }

        if (json.has("info")) {
            info = json.getString("info");
        }

        if (json.has("status")) {
            status = json.getString("status");
        }

        if (json.has("personID")) {
            personID = json.getString("personID");
        }

        if (json.has("relativeTime")) {
            relativeTime = json.getString("relativeTime");
        }

        if (json.has("enabledDate")) {
            enabledDate = json.getString("enabledDate");
        }

        if (json.has("downTime")) {
            downTime = json.getString("downTime");
        }

        if (json.has("clubPrice")) {
            clubPrice = json.getString("clubPrice");
        }

        if (json.has("clubRelativeTime")) {
            clubRelativeTime = json.getString("clubRelativeTime");
        }

        if (json.has("recurrentAmount")) {
            recurrentAmount = json.getString("recurrentAmount");
        }

        if (json.has("album")) {
            album = json.getString("album");
        }

        if (json.has("availableDateTime")) {
            availableDateTime = json.getString("availableDateTime");
        }

        if (json.has("orderTimes")) {
            orderTimes = json.getString("orderTimes");
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Key names here mirror parseJson one for one; renaming a key on only one side breaks a
        // pack-then-parse round trip for that field.
        json.put("toneCode", toneCode);
        json.put("toneID", toneID);
        json.put("category", category);
        json.put("categoryName", categoryName);
        json.put("price", price);
        json.put("tonePreListenAddress", tonePreListenAddress);
        json.put("tonePath", tonePath);
        json.put("tonePreListenPath", tonePreListenPath);
        json.put("toneNamePath", toneNamePath);
        json.put("toneName", toneName);
        json.put("singerName", singerName);
        json.put("info", info);
        json.put("status", status);
        json.put("personID", personID);
        json.put("relativeTime", relativeTime);
        json.put("enabledDate", enabledDate);
        json.put("downTime", downTime);
        json.put("clubPrice", clubPrice);
        json.put("clubRelativeTime", clubRelativeTime);
        json.put("recurrentAmount", recurrentAmount);
        json.put("album", album);
        json.put("availableDateTime", availableDateTime);
        json.put("orderTimes", orderTimes);
        return json;
    }

    public String getToneCode() {
        return toneCode;
    }

    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    public String getToneID() {
        return toneID;
    }

    public void setToneID(String toneID) {
        this.toneID = toneID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTonePreListenAddress() {
        return tonePreListenAddress;
    }

    public void setTonePreListenAddress(String tonePreListenAddress) {
        this.tonePreListenAddress = tonePreListenAddress;
    }

    public String getTonePath() {
        return tonePath;
    }

    public void setTonePath(String tonePath) {
        this.tonePath = tonePath;
    }

    public String getTonePreListenPath() {
        return tonePreListenPath;
    }

    public void setTonePreListenPath(String tonePreListenPath) {
        this.tonePreListenPath = tonePreListenPath;
    }

    public String getToneNamePath() {
        return toneNamePath;
    }

    public void setToneNamePath(String toneNamePath) {
        this.toneNamePath = toneNamePath;
    }

    public String getToneName() {
        return toneName;
    }

    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    public String getEnabledDate() {
        return enabledDate;
    }

    public void setEnabledDate(String enabledDate) {
        this.enabledDate = enabledDate;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getClubPrice() {
        return clubPrice;
    }

    public void setClubPrice(String clubPrice) {
        this.clubPrice = clubPrice;
    }

    public String getClubRelativeTime() {
        return clubRelativeTime;
    }

    public void setClubRelativeTime(String clubRelativeTime) {
        this.clubRelativeTime = clubRelativeTime;
    }

    public String getRecurrentAmount() {
        return recurrentAmount;
    }

    public void setRecurrentAmount(String recurrentAmount) {
        this.recurrentAmount = recurrentAmount;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAvailableDateTime() {
        return availableDateTime;
    }

    public void setAvailableDateTime(String availableDateTime) {
        this.availableDateTime = availableDateTime;
    }

    public String getOrderTimes() {
        return orderTimes;
    }

    public void setOrderTimes(String orderTimes) {
        this.orderTimes = orderTimes;
    }

    /**
     * Uses plain string concatenation, so every unset field appears as the text null. The fields
     * are listed in declaration order, which makes two dumps easy to compare.
     */
    @Override
    public String toString() {
        return "ToneInfo [toneCode=" + toneCode + ", toneID=" + toneID + ", category=" + category + ", categoryName="
                + categoryName + ", price=" + price + ", tonePreListenAddress=" + tonePreListenAddress + ", tonePath="
                + tonePath + ", tonePreListenPath=" + tonePreListenPath + ", toneNamePath=" + toneNamePath
                + ", toneName=" + toneName + ", singerName=" + singerName + ", info=" + info + ", status=" + status
                + ", personID=" + personID + ", relativeTime=" + relativeTime + ", enabledDate=" + enabledDate
                + ", downTime=" + downTime + ", clubPrice=" + clubPrice + ", clubRelativeTime=" + clubRelativeTime
                + ", recurrentAmount=" + recurrentAmount + ", album=" + album + ", availableDateTime="
                + availableDateTime + ", orderTimes=" + orderTimes + "]";
    }

}
