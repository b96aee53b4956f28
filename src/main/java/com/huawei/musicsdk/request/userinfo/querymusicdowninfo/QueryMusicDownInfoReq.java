/*
 * Builds the paged query for the user's download records. genHttpBody starts from a paging object
 * built from the inherited startNote and noteNo, then adds the current user ID. It also adds
 * queryType, musicType, operateType and the startTime/endTime window. Defaults are queryType 0,
 * musicType "152" and operateType 1, so callers change them through the setters before the body is
 * generated. QueryMusicDownInfoRsp parses the reply.
 */
package com.huawei.musicsdk.request.userinfo.querymusicdowninfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * REQUEST主体，通过此模块产生HTTP REQUEST部分
 */
public class QueryMusicDownInfoReq extends BaseRequest {
    /**
     * 日志标签
     */
    private static final String TAG = "QueryMusicDownInfoReq";
	/**
	 * 查询类型
	 */
	private int queryType = 0;
	/**
	 * 音乐类型
	 */
	private String musicType ="152";
	/**
	 * 操作类型
	 */
	private int operateType = 1;
	
	/**
	 * Both time bounds start unset and are passed on as given; nothing here checks their format or
	 * that the start precedes the end.
	 */
	private String startTime;
	private String endTime;
	
	/**
	 * 创建request对象
	 *
	 * @param invoker  请求对象
	 * @param callback 结果返回时的回调类
	 */
	public QueryMusicDownInfoReq(Object invoker, BaseCallback callback)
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
        return "/pe/restservices/saes_pe/OperationManage/queryMusicDownInfo";
    }
	
	/**
	 * 产生JSON格式的body  参数  queryType musicType operateType startTime endTime
	 */
	@Override
	public String genHttpBody() {
		StringBuffer body = new StringBuffer();
		try {
		    // Unlike the other user requests, the base object is the paging note rather than the
		    // role JSON, so only "userID" identifies the user.
		    JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
			
            UserID userID = getCurUserID();
            if(null != userID) {
                bodyJO.put("userID", userID.packJson());
            }
			
			// The int fields travel as strings, e.g. the default queryType 0 is sent as "0" and
			// operateType 1 as "1".
			bodyJO.put("queryType", String.valueOf(queryType));
			bodyJO.put("musicType", musicType);

			bodyJO.put("operateType", String.valueOf(operateType));
			
			bodyJO.put("startTime", startTime);
			bodyJO.put("endTime", endTime);
			
			// Appended only after all puts succeed; an exception anywhere leaves the body empty.
			body.append(bodyJO.toString());

		} catch (Exception e) {
		    // 任何异常，均不向外抛出，在此记录日志即可，返回部分参数，允许部分参数解析失败
		    Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return body.toString();
	}

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryMusicDownInfoRsp();
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getMusicType() {
        return musicType;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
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
	
}
