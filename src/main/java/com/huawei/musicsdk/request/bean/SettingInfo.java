/*
 * Describes one ring-back tone setting record read from JSON: its ID, who it applies to, the tones
 * it plays, when and how they play, and its current state. parseJson copies each present key into
 * a string field and collects the toneCodes array into a Vector of strings. The remaining members
 * are plain getters and setters. packJson builds nothing and returns null, so values come only
 * from parsing or from the setters.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * <P>
 * Title: 彩铃设置信息
 */
public class SettingInfo extends BaseBean{

	/**彩铃设置编号
	 * 
	 */
	private String settingID;
	
	//toneToUser选填字段
	/**
	 * 设置类型(0：集团彩铃，1：VIP彩铃，2：个性化彩铃，3：历史彩铃)
	 * 如果设置类型(SetType)为"0，1和2"时该字段终端必填。电信集团彩铃autobuyFlag为Y时表示页面勾选，Continue为Y时表示继续下载彩铃
	 * 如果设置类型(SetType)为"3"时该字段终端不填写。
	 */
	private String setType;
	
	/**
	 * 主叫号码
	 */
	private String callerNumber;
	
	/**
	 * 主叫别名
	 */
	private String callerName;
	
	/**
	 * Tone codes in array order, each stored as a String. The field stays null until a non-empty
	 * toneCodes array is parsed or a Vector is set.
	 */
	private Vector toneCodes;
	
	/**
	 * 彩铃循环播放模式(0：单个放音，1：循环放音)
	 */
	private String loopType;
	
	/**
	 * 时间类型(0：全天，1：仅某时间段)
	 * *彩铃类型为0时此字段必填
	 */
	private String timeType;
	
	/**
	 * 设置开始时间
	 */
	private String startTime;
	
	/**
	 * 设置结束时间
	 */
	private String endTime;
	
	/**
	 * a-z
	 */
	private String offset;
	
	/**
	 * 设置类型(0：普通彩铃，1：个性化彩铃，2：彩铃盒彩铃，3：c区彩铃，4：形象化彩铃，5：动感彩铃)
	 */
	private String resourceType;
	
	/**
	 * toneToUser查询的时候必填
	 */
	private String toneBoxID;

	/**
	 * 设置时间
	 */
	private String setTime;
	
	/**
	 * 当前状态(0：下载中/更新中，1：已下载)
	 */
	private String status;

	/**
	 * 彩铃类型(0：普通彩铃，1：语表彩铃，2：意表彩铃，3：C区彩铃)
	 */
	private String toneType;
	
	/**
	 * 设置模式(0：正常模式，1：精准模式，2：情景模式)
	 */
	private String setMode;
	
	/**
	 * 情景名称
	 */
	private String description;
	
	/**
	 * 情景ID
	 */
	private String moodModeID;
	
	/**
	 * 铃音播放机型(0：双卡机型，1：单卡机型)
	 */
	private String phoneState;
	
	/**
	 * 特定号码段，具体值：ALL、CMCC、CU、CT
	 */
	private String operator;
	
	
	/**
	 * Returns the stored Vector itself, so callers that add or remove codes change this bean's
	 * list.
	 */
	public Vector getToneCodes() {
		return toneCodes;
	}

	/**
	 * Replaces the list reference without copying it, so later changes to the passed Vector show
	 * through this bean.
	 */
	public void setToneCodes(Vector toneCodes) {
		this.toneCodes = toneCodes;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// A null argument changes nothing. Each key is read only if it is present, so absent keys
		// keep earlier values rather than being cleared, which matters when one instance is parsed
		// more than once.
		if(jsonObject != null){
			
			if(jsonObject.has("settingID")){
				settingID = jsonObject.getString("settingID");
			}
			
			// setType, timeType and the other coded values stay as the text received, for example
			// "0". Nothing here checks them against the allowed codes or against the rules that
			// link them in the field notes.
			if(jsonObject.has("setType")){
				setType = jsonObject.getString("setType");
			}
			
			if(jsonObject.has("callerNumber")){
				callerNumber = jsonObject.getString("callerNumber");
			}
			
			if(jsonObject.has("callerName")){
				callerName = jsonObject.getString("callerName");
			}
			
			if(jsonObject.has("loopType")){
				loopType = jsonObject.getString("loopType");
			}
			
			if(jsonObject.has("timeType")){
				timeType = jsonObject.getString("timeType");
			}
			
			// startTime and endTime are kept as separate raw strings. Nothing checks that the
			// start comes before the end or that timeType calls for them.
			if(jsonObject.has("startTime")){
				startTime = jsonObject.getString("startTime");
			}
			
			if(jsonObject.has("endTime")){
				endTime = jsonObject.getString("endTime");
			}
			
			if(jsonObject.has("offset")){
				offset = jsonObject.getString("offset");
			}
			
			if(jsonObject.has("resourceType")){
				resourceType = jsonObject.getString("resourceType");
			}
			
			if(jsonObject.has("toneBoxID")){
				toneBoxID = jsonObject.getString("toneBoxID");
			}
			
			if(jsonObject.has("setTime")){
				setTime = jsonObject.getString("setTime");
			}
			
			if(jsonObject.has("status")){
				status = jsonObject.getString("status");
			}
			
			if(jsonObject.has("toneType")){
				toneType = jsonObject.getString("toneType");
			}
			
			if(jsonObject.has("setMode")){
				setMode = jsonObject.getString("setMode");
			}
			
			if(jsonObject.has("description")){
				description = jsonObject.getString("description");
			}
			
			if(jsonObject.has("moodModeID")){
				moodModeID = jsonObject.getString("moodModeID");
			}
			
			if(jsonObject.has("phoneState")){
				phoneState = jsonObject.getString("phoneState");
			}
			
			if(jsonObject.has("operator")){
				operator = jsonObject.getString("operator");
			}
			
			// Array elements are read with getString and added in order, so ["a1","b2"] gives a
			// Vector of two strings with "a1" at index 0. An empty array or an absent key leaves
			// toneCodes as it was, which is null on a fresh object rather than an empty Vector.
			if(jsonObject.has("toneCodes")){
				JSONArray toneCodesJA = jsonObject.getJSONArray("toneCodes");
				if(toneCodesJA != null &&
						toneCodesJA.length() > 0){
					toneCodes = new Vector();					
					for(int i = 0;i < toneCodesJA.length();i++){
						toneCodes.addElement(toneCodesJA.getString(i));
					}
				}
			}
		}
	}

	/**
	 * Builds no JSON and returns null on every call.
	 */
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	public String getSettingID() {
		return settingID;
	}

	public void setSettingID(String settingID) {
		this.settingID = settingID;
	}

	public String getSetType() {
		return setType;
	}

	public void setSetType(String setType) {
		this.setType = setType;
	}

	/**
	 * The caller number is stored as given, with no normalization or format check.
	 */
	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getLoopType() {
		return loopType;
	}

	public void setLoopType(String loopType) {
		this.loopType = loopType;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Holds whatever string the offset key carried; nothing here restricts it to a single letter.
	 */
	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getToneBoxID() {
		return toneBoxID;
	}

	public void setToneBoxID(String toneBoxID) {
		this.toneBoxID = toneBoxID;
	}

	public String getSetTime() {
		return setTime;
	}

	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToneType() {
		return toneType;
	}

	public void setToneType(String toneType) {
		this.toneType = toneType;
	}

	public String getSetMode() {
		return setMode;
	}

	public void setSetMode(String setMode) {
		this.setMode = setMode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMoodModeID() {
		return moodModeID;
	}

	public void setMoodModeID(String moodModeID) {
		this.moodModeID = moodModeID;
	}

	public String getPhoneState() {
		return phoneState;
	}

	public void setPhoneState(String phoneState) {
		this.phoneState = phoneState;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * Lists every field, with toneCodes second, and the Vector is printed through its own
	 * toString. Null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "SettingInfo [settingID=" + settingID + ", toneCodes="
				+ toneCodes + ", setType=" + setType + ", callerNumber="
				+ callerNumber + ", callerName=" + callerName + ", loopType="
				+ loopType + ", timeType=" + timeType + ", startTime="
				+ startTime + ", endTime=" + endTime + ", offset=" + offset
				+ ", resourceType=" + resourceType + ", toneBoxID=" + toneBoxID
				+ ", setTime=" + setTime + ", status=" + status + ", toneType="
				+ toneType + ", setMode=" + setMode + ", description="
				+ description + ", moodModeID=" + moodModeID + ", phoneState="
				+ phoneState + ", operator=" + operator + "]";
	}

}
