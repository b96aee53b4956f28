/*
 * Reads a genre's ID, its name and a nested PictureInfo from JSON. Keys that are absent leave
 * their fields as they were, and a null object changes nothing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class GenreInfo extends BaseBean{

	private String genreID;
	
	private String genreName;
	
	private PictureInfo pictureInfo;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if(jsonObject.has("genreID")){
				genreID = jsonObject.getString("genreID");
			}
			if(jsonObject.has("genreName")){
				genreName = jsonObject.getString("genreName");
			}
			// Only when this key is present does a fresh PictureInfo replace any earlier one. It
			// is stored before its own parse runs.
			if(jsonObject.has("pictureInfo")){
				JSONObject pictureInfoJO = jsonObject.getJSONObject("pictureInfo");
				pictureInfo = new PictureInfo();
				pictureInfo.parseJson(pictureInfoJO);
			}
		}
	}

	public String getGenreID() {
		return genreID;
	}

	public void setGenreID(String genreID) {
		this.genreID = genreID;
	}

	public String getGenreName() {
		return genreName;
	}

	public void setGenreName(String genreName) {
		this.genreName = genreName;
	}

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

	/**
	 * The printed label is QueryGenreInfoRsp, so log lines for this type carry that prefix rather
	 * than the class name.
	 */
	@Override
	public String toString() {
		return "QueryGenreInfoRsp [genreID=" + genreID + ", genreName=" + genreName + ", pictureInfo=" + pictureInfo + "]";
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
	
}
