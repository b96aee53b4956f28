/*
 * Reads a list's descriptive fields from a JSON object into a bean: five strings copied as-is and
 * two flags derived from string values, exposed through getters and setters. Each key is read only
 * when present, so absent keys keep their prior values and a null object is ignored.
 * ListResultInfo creates one of these for its "coreInfo" entry.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class ListCoreInfo extends BaseBean {

	private String listCode;
	private String listName;
	private String listType;
	private String updateTime;
	private String listDesc;
	private boolean shareFlag;
	/**
	 * Starts as false; parseJson changes it only when the "subListType" key exists.
	 */
	private boolean subListType = false;
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		if(null != jo) {
			if(jo.has("listCode")) {
				listCode = jo.getString("listCode");
			}
			if(jo.has("listName")) {
				listName = jo.getString("listName");
			}
			if(jo.has("listType")) {
				listType = jo.getString("listType");
			}
			// updateTime is kept as a raw string, and no date parsing happens here, so its format
			// is whatever the source sends.
			if(jo.has("updateTime")) {
				updateTime = jo.getString("updateTime");
			}
			if(jo.has("listDesc")) {
				listDesc = jo.getString("listDesc");
			}
			// Only the exact string "1" sets shareFlag to true; any other text, including "true",
			// sets it to false.
			if(jo.has("shareFlag")) {
				String value = jo.getString("shareFlag");
				if("1".equals(value)) {
					shareFlag = true;
				} else {
					shareFlag = false;
				}
			}
			if(jo.has("subListType")){
				if(jo.getString("subListType").equals("1"))
					subListType = false;
				else
					subListType = true;		
			}
		}
	}
	
	public String getListCode() {
		return listCode;
	}

	public void setListCode(String listCode) {
		this.listCode = listCode;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getListDesc() {
		return listDesc;
	}

	public void setListDesc(String listDesc) {
		this.listDesc = listDesc;
	}

	public boolean isShareFlag() {
		return shareFlag;
	}

	public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
	}

	public boolean getSubListType() {
		return subListType;
	}

	public void setSubListType(boolean subListType) {
		this.subListType = subListType;
	}

	@Override
	public String toString() {
		return "ListCoreInfo [listCode=" + listCode + ", listName=" + listName
				+ ", listType=" + listType + ", updateTime=" + updateTime
				+ ", listDesc=" + listDesc + ", shareFlag=" + shareFlag + " ]";
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
}
