/*
 * Holds one stored content entry read from JSON. parseJson copies five string fields and, when a
 * musicContent sub-object is present, builds a MusicContent that parses it. A key is read only
 * when it is present, so absent keys keep their earlier values, which are null on a new instance.
 * Getters and setters give access after parsing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class BucketContentInfo extends BaseBean{
    private String bucketContentID;
    private String contentType;
    private String productCode;
    private String contentID;
    private String recordTime;
    
    private MusicContent musicContent;
    
    public MusicContent getMusicContent() {
        return musicContent;
    }
    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }
    public String getBucketContentID() {
		return bucketContentID;
	}

	public void setBucketContentID(String bucketContentID) {
		this.bucketContentID = bucketContentID;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	
	@Override
	public void parseJson(JSONObject jsonObj) throws JSONException {
		// A null argument leaves every field untouched. Keys are read in a fixed order, so a read
		// that throws leaves the earlier fields updated and the later ones as they were.
		if (jsonObj != null) {
			if (jsonObj.has("bucketContentID")) {
				bucketContentID = jsonObj.getString("bucketContentID");
			}
			
			if (jsonObj.has("contentType")) {
				contentType = jsonObj.getString("contentType");
			}
			
			if (jsonObj.has("productCode")) {
				productCode = jsonObj.getString("productCode");
			}
			
			if (jsonObj.has("contentID")) {
				contentID = jsonObj.getString("contentID");
			}
			
			if (jsonObj.has("recordTime")) {
				recordTime = jsonObj.getString("recordTime");
			}
			
			if (jsonObj.has("musicContent")) {
			    // musicContent is replaced by an empty instance before the sub-object is read, so
			    // a failed read leaves it unparsed rather than restoring the previous value.
			    musicContent = new MusicContent();
			    JSONObject musicContentJO = jsonObj.getJSONObject("musicContent");
			    musicContent.parseJson(musicContentJO);
			}
		}
	}
	
	public String toString(){
		return "BucketContentInfo [bucketContentID=" + bucketContentID + ", contentType=" + contentType + ", productCode=" + productCode + ", contentID=" + contentID + ", recordTime=" + recordTime + ",musicContent=" + musicContent + "]";
	}
	
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
}
