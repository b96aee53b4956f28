/*
 * Holds one comment record read from JSON. parseJson copies each key that is present into its
 * matching field and builds a nested UserID from the userID object. The getters and setters then
 * expose or replace those values. Keys that are absent leave their field untouched, so parsing
 * into a reused instance merges the new data over the old.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class CommentInfo extends BaseBean{
	private String commentID;

	private String contentType;

	private String contentID;

	private String commentContent;

	private String recordTime;

	/**
	 * Filled only when the JSON has a userID key, so on a fresh instance it stays null until such
	 * a key is parsed or the setter is used.
	 */
	private UserID userID;

	private String commentScore;

	private String nickName;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// A null argument does nothing, and every field keeps the value it had before the call.
		if (jsonObject != null) {
			if(jsonObject.has("commentID")){
				this.commentID = jsonObject.getString("commentID");
			}
			if(jsonObject.has("contentType")){
				this.contentType = jsonObject.getString("contentType");
			}
			if(jsonObject.has("contentID")){
				this.contentID = jsonObject.getString("contentID");
			}
			if(jsonObject.has("commentContent")){
				this.commentContent = jsonObject.getString("commentContent");
			}
			// The new UserID is stored in the field before its own parseJson runs. If that nested
			// parse throws, userID holds a partly filled object, and the fields assigned above
			// keep their new values.
			if(jsonObject.has("userID")){
				this.userID = new UserID();
				userID.parseJson(jsonObject.getJSONObject("userID"));
			}
			if(jsonObject.has("recordTime")){
				this.recordTime = jsonObject.getString("recordTime");
			}
			if(jsonObject.has("commentScore")){
				this.commentScore = jsonObject.getString("commentScore");
			}
			if(jsonObject.has("nickName")){
				this.nickName = jsonObject.getString("nickName");
			}
		}
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public UserID getUserID() {
		return userID;
	}

	public void setUserID(UserID userID) {
		this.userID = userID;
	}

	public String getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Fields that were never set print as null. The nested userID is printed through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "CommentInfo [commentID=" + commentID + ", contentType=" + contentType + ", contentID=" + contentID
				+ ", commentContent=" + commentContent + ", recordTime=" + recordTime + ", userID=" + userID
				+ ", commentScore=" + commentScore + ", nickName=" + nickName + "]";
	}

}
