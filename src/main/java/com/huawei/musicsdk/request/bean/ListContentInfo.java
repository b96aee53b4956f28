/*
 * Fills a list-entry bean from one JSON object through parseJson. It copies five string fields and
 * turns two "1"-style flags into booleans; the getters and setters then read or overwrite those
 * values, and toString prints all seven. parseJson assigns a field only when its key is present,
 * so a key missing from the input leaves the field's current value, and a null object changes
 * nothing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * ListContentInfo In List
 */
public class ListContentInfo extends BaseBean {
	private String code;
	private String orderID;
	private String name;
	private String artist;
	private String cpName;
	private boolean drmFlag;
	private boolean clubExclusiveFlag;
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		if(null != jo) {
			if(jo.has("code")) {
				code = jo.getString("code");
			}
			if(jo.has("orderID")) {
				orderID = jo.getString("orderID");
			}
			if(jo.has("name")) {
				name = jo.getString("name");
			}
			if(jo.has("artist")) {
				artist = jo.getString("artist");
			}
			if(jo.has("cpName")) {
				cpName = jo.getString("cpName");
			}
			// Flags arrive as strings, and only the exact text "1" yields true, so "0", "true", ""
			// or any other text gives false. Example: {"drmFlag":"1"} gives true;
			// {"drmFlag":"yes"} gives false.
			if(jo.has("drmFlag")) {
				String value = jo.getString("drmFlag");
				if("1".equals(value)) {
					drmFlag = true;
				} else {
					drmFlag = false;
				}
			}
			// Same rule as drmFlag; a missing key leaves the flag at its current value, which is
			// false on a fresh instance.
			if(jo.has("clubExclusiveFlag")) {
				String value = jo.getString("clubExclusiveFlag");
				if("1".equals(value)) {
					clubExclusiveFlag = true;
				} else {
					clubExclusiveFlag = false;
				}
			}
		}
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public boolean isDrmFlag() {
		return drmFlag;
	}

	public void setDrmFlag(boolean drmFlag) {
		this.drmFlag = drmFlag;
	}

	public boolean isClubExclusiveFlag() {
		return clubExclusiveFlag;
	}

	public void setClubExclusiveFlag(boolean clubExclusiveFlag) {
		this.clubExclusiveFlag = clubExclusiveFlag;
	}

	@Override
	public String toString() {
		return "ListContentInfo [code=" + code + ", orderID=" + orderID
				+ ", name=" + name + ", artist=" + artist + ", cpName="
				+ cpName + ", drmFlag=" + drmFlag + ", clubExclusiveFlag="
				+ clubExclusiveFlag + "]";
	}
	
	
}
