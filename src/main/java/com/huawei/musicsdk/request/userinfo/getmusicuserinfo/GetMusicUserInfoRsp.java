/*
 * Parses the get-music-user-info reply, keeping only the first entry of the "userInfos" array as a
 * UserInfo. userInfo stays null when the key is missing or the array is empty.
 */
package com.huawei.musicsdk.request.userinfo.getmusicuserinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * RESPONSE主体，通过此模块产生HTTP RESPONSE部分
 */
public class GetMusicUserInfoRsp extends BaseResponse {
    /**
     * 日志标签
     */
    private static String TAG = "GetMusicUserInfoRsp";
    
	/**
	 * Null until parseJson finds at least one entry or setUserInfo is called.
	 */
	private UserInfo userInfo;

	/**
	 * 对JSONObject进行处理，取userInfos中的第一个用户信息
	 * @param jsonObject 返回的JSONObject
	 * @throws JSONException JSON解析异常
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		//如果有用户信息userInfos非空
		if(jsonObject.has("userInfos")){
		    //获取字段userInfos的json对象并解析	     
		    JSONArray userInfos = (JSONArray) jsonObject.get("userInfos");
		    // The null and length checks keep an empty array from reaching getJSONObject(0).
		    if((userInfos!=null)&&(userInfos.length()>0)){
		        // Entries after index 0 are ignored; for a three-user array only the first is
		        // parsed.
		        JSONObject userInfoJO = userInfos.getJSONObject(0);
		        userInfo = new UserInfo();
		        //进入userinfo部分
		        userInfo.parseJson(userInfoJO);
		    }
			//结束用户信息userInfos
		}
	}
	
	public void setUserInfo(UserInfo userInfo){
		this.userInfo = userInfo;
	}
	
	public UserInfo getUserInfo(){
		return this.userInfo;
	}

}
