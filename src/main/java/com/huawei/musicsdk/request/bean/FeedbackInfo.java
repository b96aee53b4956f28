/*
 * Reads one feedback entry and its reply from JSON, copying each of seven string keys into a field
 * only when that key is present. The fields have package access, so other classes in this package
 * can read or set them directly as well as through the accessors.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class FeedbackInfo extends BaseBean {

	/**
	 * Filled from the JSON key feedbackID, whose capitalisation differs from this field's name.
	 */
	String feedbackId;

	String content;

	String createTime;

	String operatorType;

	String operatorID;

	String replyContent;
	
	String updateTime;

	/**
	 * A null object changes nothing. A key that is absent leaves its field at the value it had
	 * before the call.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if(jsonObject.has("feedbackID")){
				feedbackId = jsonObject.getString("feedbackID");
			}
			if(jsonObject.has("content")){
				content = jsonObject.getString("content");
			}
			if(jsonObject.has("createTime")){
				createTime = jsonObject.getString("createTime");
			}
			if(jsonObject.has("operatorType")){
				operatorType = jsonObject.getString("operatorType");
			}
			if(jsonObject.has("operatorID")){
				operatorID = jsonObject.getString("operatorID");
			}
			if(jsonObject.has("replyContent")){
				replyContent = jsonObject.getString("replyContent");
			}
			if(jsonObject.has("updateTime")){
				updateTime = jsonObject.getString("updateTime");
			}
		}
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * The accessor pair getOperatoeType and setOperatoeType reads and writes operatorType. That is
	 * the field parseJson fills from the operatorType key.
	 */
	public String getOperatoeType() {
		return operatorType;
	}

	public void setOperatoeType(String operatoeType) {
		this.operatorType = operatoeType;
	}

	public String getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(String operatorID) {
		this.operatorID = operatorID;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
