/*
 * Describes one file entry by its code, size, type and quality, and converts it to and from JSON.
 * ContentPresent creates one FileContent for each element of its fileContents array and calls
 * packJson on each when packing.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class FileContent extends BaseBean{
	
	private String fileCode;

	/**
	 * Read with getLong, so sizes beyond the int range are kept whole.
	 */
	private long fileSize;

	private int fileType;

	private int qualityType;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if(jsonObject.has("fileCode")){
				fileCode = jsonObject.getString("fileCode");
			}
			if(jsonObject.has("fileSize")){
				fileSize = jsonObject.getLong("fileSize");
			}
			if(jsonObject.has("fileType")){
				fileType = jsonObject.getInt("fileType");
			}
			if(jsonObject.has("qualityType")){
				qualityType = jsonObject.getInt("qualityType");
			}
		}
	}

	/**
	 * All four keys are always written. Numeric fields that were never parsed pack as 0, so
	 * parsing an object holding only fileCode and then packing it gives fileSize 0, fileType 0 and
	 * qualityType 0.
	 */
	@Override
	public JSONObject packJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("fileCode", fileCode);
		jsonObject.put("fileSize",fileSize);
		jsonObject.put("fileType",fileType);
		jsonObject.put("qualityType",qualityType);
		return jsonObject;
	}

	public String getFileCode() {
		return fileCode;
	}

	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getQualityType() {
		return qualityType;
	}

	public void setQualityType(int qualityType) {
		this.qualityType = qualityType;
	}

	@Override
	public String toString() {
		return "FileContent [fileCode=" + fileCode + ", fileSize=" + fileSize + ", fileType=" + fileType + ", qualityType="
				+ qualityType + "]";
	}

}
