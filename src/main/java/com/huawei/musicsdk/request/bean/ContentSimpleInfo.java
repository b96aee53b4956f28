/*
 * Reads a content summary from JSON, including two nested objects. A PictureInfo and a
 * MusicContent are each built fresh and filled by their own parseJson. Each key is copied only
 * when present, so an absent key keeps the field's earlier value, and a null object changes
 * nothing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class ContentSimpleInfo extends BaseBean {

	private String contentID;

	/**
	 * A primitive int, so when contentType is absent it stays 0 on a new instance. A stored 0
	 * cannot be told apart from a missing key.
	 */
	private int contentType;
	
	private String contentName;
	
	private String contentDesc;
	
	/**
	 * Behaves like contentType: a missing listenTimes reads back as 0.
	 */
	private int listenTimes;
	
	private PictureInfo pictureInfo;
	
	private MusicContent musicContent;


	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if(jsonObject.has("contentID")){
				contentID = jsonObject.getString("contentID");
			}
			if(jsonObject.has("contentType")){
				contentType = jsonObject.getInt("contentType");
			}
			if(jsonObject.has("contentName")){
				contentName = jsonObject.getString("contentName");
			}
			if(jsonObject.has("contentDesc")){
				contentDesc = jsonObject.getString("contentDesc");
			}
			if(jsonObject.has("listenTimes")){
				listenTimes = jsonObject.getInt("listenTimes");
			}
			if(jsonObject.has("pictureInfo")){
				JSONObject pictureInfoJO = jsonObject.getJSONObject("pictureInfo");
				// The PictureInfo is assigned before its parseJson runs. A failure inside the
				// nested parse leaves a partly filled object in this field, with earlier fields
				// already updated.
				pictureInfo = new PictureInfo();
				pictureInfo.parseJson(pictureInfoJO);
			}
            // Handled like pictureInfo: whenever the key is present, a fresh MusicContent replaces
            // any earlier one.
            if(jsonObject.has("musicContent")){
            	JSONObject musicContentJO = jsonObject.getJSONObject("musicContent");
            	musicContent = new MusicContent();
            	musicContent.parseJson(musicContentJO);
			}
		}
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}


	public String getContentID() {
		return contentID;
	}


	public void setContentID(String contentID) {
		this.contentID = contentID;
	}


	public int getContentType() {
		return contentType;
	}


	public void setContentType(int contentType) {
		this.contentType = contentType;
	}


	public String getContentName() {
		return contentName;
	}


	public void setContentName(String contentName) {
		this.contentName = contentName;
	}


	public String getContentDesc() {
		return contentDesc;
	}


	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}


	public int getListenTimes() {
		return listenTimes;
	}


	public void setListenTimes(int listenTimes) {
		this.listenTimes = listenTimes;
	}


	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}


	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}


	public MusicContent getMusicContent() {
		return musicContent;
	}


	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}


	@Override
	public String toString() {
		return "ContentSimpleInfo [contentID=" + contentID + ", contentType=" + contentType + ", contentName=" + contentName
				+ ", contentDesc=" + contentDesc + ", listenTimes=" + listenTimes + ", pictureInfo=" + pictureInfo
				+ ", musicContent=" + musicContent + "]";
	}
	
	
}
