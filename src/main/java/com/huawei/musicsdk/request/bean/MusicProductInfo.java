/*
 * Holds one product record and converts it to and from JSON through the parseJson and packJson
 * overrides. parseJson copies each key only when it is present, reads provisionCodes as a Vector
 * of strings and builds contentPresentList from ContentPresent objects that each parse their own
 * nested JSON object. packJson goes the other way: it writes the scalar fields into a new object
 * and packs each ContentPresent back into a nested array. The getters and setters hand out and
 * store the same field references, Vectors included.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class MusicProductInfo extends BaseBean {

    private String productCode;

    private String productName;

    private String productType;

    private String beginTime;

    private String endTime;

    /**
     * Holds the String elements of the "provisionCodes" array in input order; stays null on a
     * fresh instance when that array is absent or empty.
     */
    private Vector provisionCodes;

    private String price;

    private String realPrice;

    private String discount;

    private String productProvisionCode;

    private String relativeValidTime;

    /**
     * Primitive, so it defaults to 0; because packJson always writes it, a record parsed without
     * "purchaseFlag" is emitted with 0.
     */
    private int purchaseFlag;

    /**
     * Every element must be a ContentPresent, because packJson casts each one back to that type.
     */
    private Vector contentPresentList;

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        if (null != obj) {
            if (obj.has("productCode")) {
                this.productCode = obj.getString("productCode");
            }
            if (obj.has("productName")) {
                this.productName = obj.getString("productName");
            }
            if (obj.has("productType")) {
                this.productType = obj.getString("productType");
            }
            if (obj.has("beginTime")) {
                this.beginTime = obj.getString("beginTime");
            }
            if (obj.has("endTime")) {
                this.endTime = obj.getString("endTime");
            }
            if (obj.has("provisionCodes")) {
                JSONArray provisionCodesJA = obj.getJSONArray("provisionCodes");
                // An empty array leaves the field as it was instead of installing an empty Vector:
                // "provisionCodes": [] on a new instance leaves it null.
                if (null != provisionCodesJA
                        && provisionCodesJA.length() > 0) {
                    this.provisionCodes = new Vector();
                    for (int j = 0; j < provisionCodesJA.length(); j++) {
                        this.provisionCodes.addElement(provisionCodesJA
                        		.getString(j));
                    }
                }
            }
            if (obj.has("price")) {
                this.price = obj.getString("price");
            }
            if (obj.has("realPrice")) {
                this.realPrice = obj.getString("realPrice");
            }
            if (obj.has("discount")) {
                this.discount = obj.getString("discount");
            }
            if (obj.has("productProvisionCode")) {
                this.productProvisionCode = obj
                        .getString("productProvisionCode");
            }
            if (obj.has("relativeValidTime")) {
                this.relativeValidTime = obj.getString("relativeValidTime");
            }
            if (obj.has("purchaseFlag")) {
                this.purchaseFlag = obj.getInt("purchaseFlag");
            }
            if (obj.has("contentPresentList")) {
                JSONArray contentPresentListJA = obj
                        .getJSONArray("contentPresentList");
                if (null != contentPresentListJA
                        && contentPresentListJA.length() > 0) {
                    this.contentPresentList = new Vector();
                    for (int z = 0; z < contentPresentListJA.length(); z++) {
                        // Each array item gets its own ContentPresent parsed from the nested
                        // object; a JSONException there propagates with every field above already
                        // assigned, leaving this object partly filled.
                        ContentPresent contentPresent = new ContentPresent();
                        contentPresent.parseJson(contentPresentListJA
                                .getJSONObject(z));
                        this.contentPresentList.addElement(contentPresent);
                    }
                }
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("productCode", this.productCode);
        obj.put("productName", this.productName);
        obj.put("productType", this.productType);
        obj.put("beginTime", this.beginTime);
        obj.put("endTime", this.endTime);
        // The Vector is passed to put as it is, unlike contentPresentList below, which is rebuilt
        // as a JSONArray, so its JSON form is whatever the JSON library makes of a Vector.
        obj.put("provisionCodes", this.provisionCodes);
        obj.put("price", this.price);
        obj.put("realPrice", this.realPrice);
        obj.put("discount", this.discount);
        obj.put("productProvisionCode", this.productProvisionCode);
        obj.put("relativeValidTime", this.relativeValidTime);
        obj.put("purchaseFlag", this.purchaseFlag);
        // A null or empty list writes no "contentPresentList" key; parsing that output back leaves
        // the receiving field as it was.
        if (null != this.contentPresentList
                && !this.contentPresentList.isEmpty()) {
            JSONArray contentPresentListJA = new JSONArray();
            for (int i = 0; i < this.contentPresentList.size(); i++) {
                // The cast throws ClassCastException if a setter stored anything other than
                // ContentPresent elements.
                ContentPresent contentPresent = (ContentPresent) this.contentPresentList
                        .elementAt(i);

                contentPresentListJA.put(contentPresent.packJson());
            }
            obj.put("contentPresentList", contentPresentListJA);
        }

        return obj;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored Vector itself, so a caller that changes it changes this object.
     */
    public Vector getProvisionCodes() {
        return provisionCodes;
    }

    public void setProvisionCodes(Vector provisionCodes) {
        this.provisionCodes = provisionCodes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getProductProvisionCode() {
        return productProvisionCode;
    }

    public void setProductProvisionCode(String productProvisionCode) {
        this.productProvisionCode = productProvisionCode;
    }

    public String getRelativeValidTime() {
        return relativeValidTime;
    }

    public void setRelativeValidTime(String relativeValidTime) {
        this.relativeValidTime = relativeValidTime;
    }

    public int getPurchaseFlag() {
        return purchaseFlag;
    }

    public void setPurchaseFlag(int purchaseFlag) {
        this.purchaseFlag = purchaseFlag;
    }

    public Vector getContentPresentList() {
        return contentPresentList;
    }

    public void setContentPresentList(Vector contentPresentList) {
        this.contentPresentList = contentPresentList;
    }

    @Override
    public String toString() {
        // Vectors are printed by their own toString, so elements appear through ContentPresent's
        // toString.
        return "MusicProductInfo [productCode=" + productCode
                + ", productName=" + productName + ", productType="
                + productType + ", beginTime=" + beginTime + ", endTime="
                + endTime + ", provisionCodes=" + provisionCodes + ", price="
                + price + ", realPrice=" + realPrice + ", discount=" + discount
                + ", productProvisionCode=" + productProvisionCode
                + ", relativeValidTime=" + relativeValidTime
                + ", purchaseFlag=" + purchaseFlag + ", contentPresentList="
                + contentPresentList + "]";
    }

}
