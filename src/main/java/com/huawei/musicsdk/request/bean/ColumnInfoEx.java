/*
 * Holds a column together with its content. parseJson reads totalContentCount as an int and builds
 * a ColumnInfo from the columnInfo sub-object. It turns each element of the contentSimpleInfos
 * array into a ContentSimpleInfo, stored in a Vector in array order. Absent keys leave their
 * fields as they were.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class ColumnInfoEx extends BaseBean {
	/**
	 * Taken as given from the input rather than counted from contentSimpleInfos, so it may differ
	 * from that Vector's size. It stays 0 when the key is missing.
	 */
	private int totalContentCount;
	private ColumnInfo columnInfo;
	private Vector contentSimpleInfos;
	
	public int getTotalContentCount() {
		return totalContentCount;
	}

	public void setTotalContentCount(int totalContentCount) {
		this.totalContentCount = totalContentCount;
	}

	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	public void setColumnInfo(ColumnInfo columnInfo) {
		this.columnInfo = columnInfo;
	}

	public Vector getContentSimpleInfos() {
		return contentSimpleInfos;
	}

	public void setContentSimpleInfos(Vector contentSimpleInfos) {
		this.contentSimpleInfos = contentSimpleInfos;
	}

	@Override
	public void parseJson(JSONObject jsonObj) throws JSONException {
		if (jsonObj != null) {
			if (jsonObj.has("totalContentCount")) {
				totalContentCount = jsonObj.getInt("totalContentCount");
			}
			
			if (jsonObj.has("columnInfo")) {
				JSONObject columnInfoJO = jsonObj.getJSONObject("columnInfo");
				columnInfo = new ColumnInfo();
				columnInfo.parseJson(columnInfoJO);
			}
			
			if (jsonObj.has("contentSimpleInfos")) {
				JSONArray contentSimpleInfoJA = jsonObj.getJSONArray("contentSimpleInfos");
				// An empty array leaves contentSimpleInfos unchanged, which is null on a new
				// instance, and a non-empty one replaces any earlier list. A three-element array
				// yields a Vector of three beans, with index 0 first.
				if (contentSimpleInfoJA != null && contentSimpleInfoJA.length() > 0) {
					contentSimpleInfos = new Vector();
					for (int i = 0; i < contentSimpleInfoJA.length(); i++) {
						JSONObject contentSimpleInfoJO = contentSimpleInfoJA.getJSONObject(i);
						ContentSimpleInfo contentSimpleInfo = new ContentSimpleInfo();
						contentSimpleInfo.parseJson(contentSimpleInfoJO);
						contentSimpleInfos.addElement(contentSimpleInfo);
					}
				}
			}
		}
	}
	
	public String toString(){
		return "ColumnInfoEx [totalContentCount=" + totalContentCount + ", columnInfo=" + columnInfo + ", contentSimpleInfos=" + contentSimpleInfos + "]";
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
	
}
