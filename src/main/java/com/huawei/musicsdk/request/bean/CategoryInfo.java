/*
 * Holds one catalog category read from JSON. parseJson copies eleven string fields, among them
 * catalogID, fatherID and isLeaf, plus counts such as listenTimes and contentCount, which are kept
 * as text. It also builds a PictureInfo that parses the pictureInfo sub-object. Each key is
 * checked with has before reading, so absent keys leave their fields unchanged, which is null on a
 * new instance. Values are stored as getString returns them, with no conversion or range check.
 * Getters and setters expose every field, and toString lists them all.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class CategoryInfo extends BaseBean{
	private String catalogID;
	private String fatherID;
	private String categoryName;
	private String isLeaf;
	private String categoryContentType;
	private String createTime;
	private String updateTime;
	private String categoryDesc;
	/**
	 * categoryScore, listenTimes and contentCount are strings, so callers must parse them before
	 * doing any arithmetic.
	 */
	private String categoryScore;
	private String listenTimes;
	private String contentCount;
	
	private PictureInfo pictureInfo;
	
	public String getCatalogID() {
		return catalogID;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public String getFatherID() {
		return fatherID;
	}

	public void setFatherID(String fatherID) {
		this.fatherID = fatherID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getCategoryContentType() {
		return categoryContentType;
	}

	public void setCategoryContentType(String categoryContentType) {
		this.categoryContentType = categoryContentType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public String getCategoryScore() {
		return categoryScore;
	}

	public void setCategoryScore(String categoryScore) {
		this.categoryScore = categoryScore;
	}

	public String getListenTimes() {
		return listenTimes;
	}

	public void setListenTimes(String listenTimes) {
		this.listenTimes = listenTimes;
	}

	public String getContentCount() {
		return contentCount;
	}

	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

	@Override
	public void parseJson(JSONObject jsonObj) throws JSONException {
		// Null input leaves the object unchanged. Reads happen in source order; if one throws,
		// fields read earlier keep their new values while later ones stay as before.
		if (null != jsonObj) {
			if (jsonObj.has("catalogID")) {
				catalogID = jsonObj.getString("catalogID");
			}
			
			if (jsonObj.has("fatherID")) {
				fatherID = jsonObj.getString("fatherID");
			}
			
			if (jsonObj.has("categoryName")) {
				categoryName = jsonObj.getString("categoryName");
			}
			
			if (jsonObj.has("pictureInfo")) {
				// The sub-object is fetched before pictureInfo is replaced, so a failed fetch
				// keeps the previous PictureInfo.
				JSONObject pictureInfoJO = jsonObj.getJSONObject("pictureInfo");
				pictureInfo = new PictureInfo();
				pictureInfo.parseJson(pictureInfoJO);
			}
			
			// isLeaf is kept as the raw string; no boolean conversion is done here.
			if (jsonObj.has("isLeaf")) {
				isLeaf = jsonObj.getString("isLeaf");
			}
			
			if (jsonObj.has("categoryContentType")) {
				categoryContentType = jsonObj.getString("categoryContentType");
			}
			
			if (jsonObj.has("createTime")) {
				createTime = jsonObj.getString("createTime");
			}
			
			if (jsonObj.has("updateTime")) {
				updateTime = jsonObj.getString("updateTime");
			}
			
			if (jsonObj.has("categoryDesc")) {
				categoryDesc = jsonObj.getString("categoryDesc");
			}
			
			if (jsonObj.has("categoryScore")) {
				categoryScore = jsonObj.getString("categoryScore");
			}
			
			if (jsonObj.has("listenTimes")) {
				listenTimes = jsonObj.getString("listenTimes");
			}
			
			if (jsonObj.has("contentCount")) {
				contentCount = jsonObj.getString("contentCount");;
			}
		}
	}
	
	/**
	 * The nested pictureInfo is rendered through its own toString, and a null field prints as
	 * null.
	 */
	public String toString(){
		return "CategoryInfo [catalogID=" + catalogID + ", fatherID=" + fatherID + ", categoryName=" + categoryName + ", isLeaf=" + isLeaf + ", categoryContentType=" + categoryContentType + ", createTime=" + createTime + ", updateTime=" + updateTime + ", categoryDesc=" + categoryDesc + ", categoryScore=" + categoryScore + ", listenTimes=" + listenTimes + ", contentCount=" + contentCount + ", pictureInfo=" + pictureInfo +"]";
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	
	
}
