/*
 * Builds the request that fetches the current user's music info. genHttpBody merges role fields
 * with the user ID and repeats that ID as the only element of a "userIDs" array. It sets queryType
 * to the fixed string "1". There is no URL query, and GetMusicUserInfoRsp parses the reply.
 */
package com.huawei.musicsdk.request.userinfo.getmusicuserinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONObject;

/**
 * REQUEST主体，通过此模块产生HTTP REQUEST部分
 */
public class GetMusicUserInfoReq extends BaseRequest {
    /**
     * 日志标签
     */
    private static final String TAG = "GetMusicUserInfoReq";
	
	/**
	 * Stored and returned by its accessors only; genHttpBody never puts it into the body.
	 */
	private String phoneNum;
	
	public GetMusicUserInfoReq(Object invoker, BaseCallback callback)
	{
		super(invoker, callback);
	}

	
	
    @Override
    protected String genHttpParam() {
        // 无参数，直接返回NULL，则不会附加参数部分到URL后面
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/getMusicUserInfo";
    }

	
	/**
	 * 产生JSON格式的body  参数  queryType
	 */
	@Override
	public String genHttpBody() {
		StringBuffer body = new StringBuffer();
		try {
		    JSONObject bodyJO = new JSONObject();
		    
		    UserID userID = getCurUserID();
		    if (null != userID) {
                JSONArray userIDJOs = new JSONArray();
                // With no current user, the body holds only queryType.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
                userIDJOs.put(userID.packJson());
                // The server receives the same user twice: as the single "userID" object and as
                // the sole entry of "userIDs".
                bodyJO.put("userIDs", userIDJOs);
            }
			
			bodyJO.put("queryType", "1");
			
			// Appended last, so an exception in any put yields an empty body.
			body.append(bodyJO.toString());

		} catch (Exception e) {
		    // 任何异常，均不向外抛出，在此记录日志即可，返回部分参数，允许部分参数解析失败
		    Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return body.toString();
	}

	
    @Override
    protected BaseResponse genActualResponse() {
        return new GetMusicUserInfoRsp();
    }

    /**
     * @return the phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * @param phoneNum the phoneNum to set
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
	
}
