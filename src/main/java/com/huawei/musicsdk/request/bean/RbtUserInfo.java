/*
 * Holds a ring-back user's membership flag, tone count and status as strings, read from and
 * written to JSON under the same three keys. parseJson copies only the keys that are present,
 * while packJson writes all three, so packing and then parsing restores the same values.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * <P>
 * Title: 彩铃用户信息
 */

public class RbtUserInfo extends BaseBean {

	/**
	 * 是否彩铃用户(0：不是彩铃用户，1：是彩铃用户)
	 */
	private String isRbtUser;

	/**
	 * 拥有彩铃总数
	 */
	private String rbtCount;

	/**
	 * 当前会员状态(1：正常；2：已注销 ；3：已欠费)
	 */
	private String status;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if(jsonObject != null){
			
			if(jsonObject.has("isRbtUser")){
				isRbtUser = jsonObject.getString("isRbtUser");
			}
			
			if(jsonObject.has("rbtCount")){
				rbtCount  = jsonObject.getString("rbtCount");
			}
			
			if(jsonObject.has("status")){
				status = jsonObject.getString("status");
			}
		}
	}

	@Override
	public JSONObject packJson() throws JSONException {
		// A new object is built on every call, so the result shares no state with this bean. Null
		// fields are passed to put unchanged.
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put("isRbtUser", isRbtUser);
		jsonObject.put("rbtCount", rbtCount);
		jsonObject.put("status", status);
		
		return jsonObject;
	}

	public void setIsRbtUser(String isRbtUser) {
		this.isRbtUser = isRbtUser;
	}

	public String getIsRbtUser() {
		return isRbtUser;
	}

	public void setRbtCount(String rbtCount) {
		this.rbtCount = rbtCount;
	}

	public String getRbtCount() {
		return rbtCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "RbtUserInfo [isRbtUser=" + isRbtUser + ", rbtCount=" + rbtCount
				+ ", status=" + status + "]";
	}
}
