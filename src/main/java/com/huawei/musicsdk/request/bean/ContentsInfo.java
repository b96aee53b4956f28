/*
 * Holds a keyword and its count read from JSON. Each of the two fields is set only when its key is
 * present, and a null object changes nothing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class ContentsInfo extends BaseBean{

	private String keyWord;
	
	/**
	 * Kept as the string returned by getString, so callers must convert it themselves to use it as
	 * a number.
	 */
	private String keyCount;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if(jsonObject.has("keyWord")){
				keyWord = jsonObject.getString("keyWord");
			}
			if(jsonObject.has("keyCount")){
				keyCount = jsonObject.getString("keyCount");
			}
		}
		
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getKeyCount() {
		return keyCount;
	}

	public void setKeyCount(String keyCount) {
		this.keyCount = keyCount;
	}

	@Override
	public String toString() {
		return "ContentsInfo [keyWord=" + keyWord + ", keyCount=" + keyCount + "]";
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

}
