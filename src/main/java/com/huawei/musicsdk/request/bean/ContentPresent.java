/*
 * Carries a provision entry with its list of file variants and converts it both ways. parseJson
 * reads the scalar keys and turns the fileContents array into a Vector of FileContent objects.
 * packJson writes the same keys back and hands each file to FileContent.packJson. Keys missing
 * from the input leave their fields unchanged, so a reused instance keeps older values.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class ContentPresent extends BaseBean{
	
	private String provisionCode;

	private String musicType;

	private String provisionName;

	/**
	 * A raw Vector whose elements must all be FileContent. packJson casts each element, so any
	 * other element type fails there with a ClassCastException.
	 */
	private Vector fileContents;

	private String musicCode;

	private String spCode;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if(jsonObject.has("provisionCode")){
				provisionCode = jsonObject.getString("provisionCode");
			}
			if(jsonObject.has("musicType")){
				musicType = jsonObject.getString("musicType");
			}
			if(jsonObject.has("provisionName")){
				provisionName = jsonObject.getString("provisionName");
			}
			if(jsonObject.has("fileContents")){
				JSONArray fileContentsJA = jsonObject.getJSONArray("fileContents");
				// A null or empty array leaves fileContents as it was, which is null on a fresh
				// object, instead of storing an empty Vector. For a two-element array the loop
				// adds two FileContent objects in array order.
				if (fileContentsJA != null && fileContentsJA.length() > 0) {
					fileContents = new Vector();
					for (int i = 0; i < fileContentsJA.length(); i++) {
						FileContent fileContent = new FileContent();
						fileContent.parseJson(fileContentsJA.getJSONObject(i));
						fileContents.addElement(fileContent);
					}
				}
			}
			if(jsonObject.has("musicCode")){
				musicCode = jsonObject.getString("musicCode");
			}
			if(jsonObject.has("spCode")){
				spCode = jsonObject.getString("spCode");
			}
		}
	}
	

	@Override
	public JSONObject packJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("provisionCode", provisionCode);
		jsonObject.put("musicType", musicType);
		jsonObject.put("provisionName", provisionName);
		// The fileContents key is written only for a non-empty list. A null list, an empty list
		// and a missing key therefore all produce the same JSON, which matches how parseJson skips
		// an empty array.
		if (fileContents != null && !fileContents.isEmpty()) {
			JSONArray fileContentJA = new JSONArray();
			for (int i = 0; i < fileContents.size(); i++) {
				fileContentJA.put(((FileContent) fileContents.elementAt(i)).packJson());
			}
			jsonObject.put("fileContents", fileContentJA);
		}
		jsonObject.put("musicCode", musicCode);
		jsonObject.put("spCode", spCode);
		return jsonObject;
	}


	public String getProvisionCode() {
		return provisionCode;
	}


	public void setProvisionCode(String provisionCode) {
		this.provisionCode = provisionCode;
	}


	public String getMusicType() {
		return musicType;
	}


	public void setMusicType(String musicType) {
		this.musicType = musicType;
	}


	public String getProvisionName() {
		return provisionName;
	}


	public void setProvisionName(String provisionName) {
		this.provisionName = provisionName;
	}


	public Vector getFileContents() {
		return fileContents;
	}


	/**
	 * Accepts any Vector, but packJson succeeds only if every element is a FileContent.
	 */
	public void setFileContents(Vector fileContents) {
		this.fileContents = fileContents;
	}


	public String getMusicCode() {
		return musicCode;
	}


	public void setMusicCode(String musicCode) {
		this.musicCode = musicCode;
	}


	public String getSpCode() {
		return spCode;
	}


	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}


	@Override
	public String toString() {
		return "ContentPresent [provisionCode=" + provisionCode + ", musicType=" + musicType + ", provisionName=" + provisionName
				+ ", fileContents=" + fileContents + ", musicCode=" + musicCode + ", spCode=" + spCode + "]";
	}

	
}
