/*
 * Stores one rule entry of an order as five string fields, read from and written to JSON under
 * matching key names. parseJson copies each key only when present, and packJson writes all five
 * back, whether set or not.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * 订购音乐包服务规则信息bean类
 */
public class UserOrderServiceRuleInfo extends BaseBean {
    /**
     * 用户权益订购方式；1：囤货，2：不定费
     */
    private String operateType;

    /**
     * 折扣
     */
    private String discount;

    /**
     * 全部权益可用次数
     */
    private String totalTimes;

    /**
     * 服务类型
     */
    private String categoryID;

    /**
     * 剩余权益数，最小值=0，最大值=功能点total_times
     */
    private String remainTimes;

    /**
     * Null input changes nothing. Every value is read with getString, so counts and the discount
     * stay strings, and any numeric conversion is up to the caller.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("operateType")) {
            operateType = jsonObject.getString("operateType");
        }

        if (jsonObject.has("discount")) {
            discount = jsonObject.getString("discount");
        }

        if (jsonObject.has("totalTimes")) {
            totalTimes = jsonObject.getString("totalTimes");
        }
        if (jsonObject.has("categoryID")) {
            categoryID = jsonObject.getString("categoryID");
        }

        // No check holds remainTimes to the range 0 to totalTimes described on the field; the
        // value is stored as received.
        if (jsonObject.has("remainTimes")) {
            remainTimes = jsonObject.getString("remainTimes");
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Each of the five keys is passed to put on every call, including fields that are still
        // null.
        jsonObject.put("operateType", operateType);
        jsonObject.put("discount", discount);
        jsonObject.put("totalTimes", totalTimes);
        jsonObject.put("categoryID", categoryID);
        jsonObject.put("remainTimes", remainTimes);

        return jsonObject;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(String remainTimes) {
        this.remainTimes = remainTimes;
    }

    /**
     * Lists all five fields, showing null for any that were never set or parsed.
     */
    @Override
    public String toString() {
        return "UserOrderServiceRuleInfo [operateType=" + operateType
            + ", discount=" + discount + ", totalTimes=" + totalTimes
            + ", categoryID=" + categoryID + ", remainTimes=" + remainTimes + "]";
    }

}
