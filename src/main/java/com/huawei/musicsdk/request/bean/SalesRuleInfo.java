/*
 * Holds one sales rule read from JSON: user start and end times, a unified price, a discount and a
 * song count, all kept as strings. parseJson copies each key that is present, and packJson builds
 * nothing and returns null.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * <P>
 * Title: 销售规则参数
 */

public class SalesRuleInfo extends BaseBean{

	/**
	 * 用户开始时间
	 */
	private String userStartTime;
	
	/**
	 * 用户结束时间
	 */
	private String userEndTime;
	
	/**
	 * 统一销售价格，单位：分
	 */
	private String uniPrice;
	
	/**
	 * 折扣
	 */
	private String discount;
	
	/**
	 * 包月送歌的首数
	 */
	private String songNumber;
	
	public String getUserStartTime() {
		return userStartTime;
	}

	public void setUserStartTime(String userStartTime) {
		this.userStartTime = userStartTime;
	}

	public String getUserEndTime() {
		return userEndTime;
	}

	public void setUserEndTime(String userEndTime) {
		this.userEndTime = userEndTime;
	}

	public String getUniPrice() {
		return uniPrice;
	}

	public void setUniPrice(String uniPrice) {
		this.uniPrice = uniPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSongNumber() {
		return songNumber;
	}

	public void setSongNumber(String songNumber) {
		this.songNumber = songNumber;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// A null argument returns without change, and missing keys keep their previous values, so
		// a reused instance can mix data from two responses.
		if(jsonObject != null){
			
			if(jsonObject.has("userStartTime")){
				userStartTime = jsonObject.getString("userStartTime");
			}
			
			if(jsonObject.has("userEndTime")){
				userEndTime = jsonObject.getString("userEndTime");
			}
			
			if(jsonObject.has("uniPrice")){
				// No numeric conversion happens here. A caller needing a number must parse the
				// text itself, and discount is handled the same way.
				uniPrice = jsonObject.getString("uniPrice");
			}
			
			if(jsonObject.has("discount")){
				discount = jsonObject.getString("discount");
			}
			
			if(jsonObject.has("songNumber")){
				songNumber = jsonObject.getString("songNumber");
			}
		}
		
	}

	/**
	 * Returns null; no JSON is built for this bean.
	 */
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	@Override
	public String toString() {
		return "SalesRuleInfo [userStartTime=" + userStartTime
				+ ", userEndTime=" + userEndTime + ", uniPrice=" + uniPrice
				+ ", discount=" + discount + ", songNumber=" + songNumber + "]";
	}
	
}
