/*
 * Carries one music package order record: order count, expiry status, voucher code, time window, a
 * list of rule beans and a nested service bean. parseJson reads each key when present, turning the
 * rule array into a Vector of UserOrderServiceRuleInfo and the service object into a
 * MusicServiceInfo. packJson rebuilds the same shape and delegates to those beans. The scalar
 * strings are optional on input, but packJson passes them to put unconditionally.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 订购音乐包业务 信息bean类
 */
public class UserOrderServiceInfo extends BaseBean {
    /**
     * 订购产品次数
     */
    private String orderTimes;

    /**
     * 订购信息过期状态 00：正常 01：过期
     */
    private String expiredStatus;

    /**
     * 平台优惠券编码
     */
    private String voucherCode;

    /**
     * 开始时间
     */
    private String beginTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 音乐权益列表
     */
    private Vector userOrderServiceRuleList;

    /**
     * 音乐包业务信息
     */
    private MusicServiceInfo musicServiceInfo;

    /**
     * A null argument returns immediately. Missing keys leave the current values, so parsing onto
     * a reused instance does not clear old data.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("orderTimes")) {
            orderTimes = jsonObject.getString("orderTimes");
        }

        if (jsonObject.has("expiredStatus")) {
            expiredStatus = jsonObject.getString("expiredStatus");
        }

        if (jsonObject.has("voucherCode")) {
            voucherCode = jsonObject.getString("voucherCode");
        }

        // Times are kept as the raw strings from the JSON, and no format check or comparison
        // between beginTime and endTime happens here.
        if (jsonObject.has("beginTime")) {
            beginTime = jsonObject.getString("beginTime");
        }

        if (jsonObject.has("endTime")) {
            endTime = jsonObject.getString("endTime");
        }

        // An array of two rule objects becomes a new two-element Vector in the same order. An
        // empty array skips the block, so the field keeps its previous value, which is null on a
        // fresh instance.
        if (jsonObject.has("userOrderServiceRuleList")) {
            JSONArray ruleListJA = jsonObject.getJSONArray("userOrderServiceRuleList");
            int length;
            if (ruleListJA != null && ruleListJA.length() > 0) {
                userOrderServiceRuleList = new Vector();
                length = ruleListJA.length();
                for (int i = 0; i < length; i++) {
                    UserOrderServiceRuleInfo userOrderServiceRuleInfo = new UserOrderServiceRuleInfo();
                    userOrderServiceRuleInfo.parseJson(ruleListJA.getJSONObject(i));
                    userOrderServiceRuleList.addElement(userOrderServiceRuleInfo);
                }
            }
        }

        // A new MusicServiceInfo is created on each parse that sees this key, replacing any
        // earlier one.
        if (jsonObject.has("musicServiceInfo")) {
            JSONObject serviceJO = jsonObject.getJSONObject("musicServiceInfo");
            musicServiceInfo = new MusicServiceInfo();
            musicServiceInfo.parseJson(serviceJO);
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // These five fields are put without null checks, so each one is handed to put on every
        // call, whether set or not.
        jsonObject.put("orderTimes", orderTimes);
        jsonObject.put("expiredStatus", expiredStatus);
        jsonObject.put("voucherCode", voucherCode);
        jsonObject.put("beginTime", beginTime);
        jsonObject.put("endTime", endTime);
        // The list is written only when it holds at least one element. Every element must be a
        // UserOrderServiceRuleInfo, or the cast throws ClassCastException.
        if (userOrderServiceRuleList != null && !userOrderServiceRuleList.isEmpty()) {
            JSONArray userOrderServiceRuleListJA = new JSONArray();
            for (int i = 0; i < userOrderServiceRuleList.size(); i++) {
                userOrderServiceRuleListJA.put(((UserOrderServiceRuleInfo) userOrderServiceRuleList.elementAt(i)).packJson());
            }
            jsonObject.put("userOrderServiceRuleList", userOrderServiceRuleListJA);
        }
        if (musicServiceInfo != null) {
            jsonObject.put("musicServiceInfo", musicServiceInfo.packJson());
        }

        return jsonObject;
    }

    public String getOrderTimes() {
        return orderTimes;
    }

    /**
     * The parameter is named orderTime, but it sets the orderTimes field.
     */
    public void setOrderTimes(String orderTime) {
        this.orderTimes = orderTime;
    }

    public String getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(String expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public Vector getUserOrderServiceRuleList() {
        return userOrderServiceRuleList;
    }

    /**
     * Keeps a reference to the caller's vector rather than a copy. Its elements must be
     * UserOrderServiceRuleInfo for packJson to succeed.
     */
    public void setUserOrderServiceRuleList(Vector userOrderServiceRuleList) {
        this.userOrderServiceRuleList = userOrderServiceRuleList;
    }

    public MusicServiceInfo getMusicServiceInfo() {
        return musicServiceInfo;
    }

    public void setMusicServiceInfo(MusicServiceInfo musicServiceInfo) {
        this.musicServiceInfo = musicServiceInfo;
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

    @Override
    public String toString() {
        return "UserOrderServiceInfo [orderTimes=" + orderTimes
            + ", expiredStatus=" + expiredStatus + ", voucherCode=" + voucherCode
            + ", beginTime=" + beginTime + ", endTime=" + endTime + ", userOrderServiceRuleList=" + userOrderServiceRuleList
            + ", musicServiceInfo=" + musicServiceInfo + "]";
    }

}
