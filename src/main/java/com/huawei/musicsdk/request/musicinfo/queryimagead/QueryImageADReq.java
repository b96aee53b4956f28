/*
 * Builds the request for the image-ad query. Callers set a channel ID and type. genHttpBody packs
 * them into one JSON body along with the inherited startNote and noteNo values and language info.
 * genActualResponse supplies the QueryImageADRsp that reads the reply. Both fields are read only
 * when the body is generated, so set them before that.
 */
package com.huawei.musicsdk.request.musicinfo.queryimagead;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.tools.json.JSONObject;

/**
 * 查询图像广告请求消息
 */
public class QueryImageADReq extends BaseRequest
{
	/**
	 * 初始化LOG使用的tag
	 */
	private static final String TAG = "QueryImageADReq";
	
	/**
	 * 渠道ID
	 */
	private String channelID;
	
	/**
	 * 渠道类型
	 */
	private String channelType;
	
	/**
	 * 构造函数
	 * @param invoker
	 * @param callback
	 */
	public QueryImageADReq(Object invoker, BaseCallback callback)
	{
		super(invoker, callback);
	}
	
	/**
	 * 生成HTTP协议的参数
	 * @return
	 */
	@Override
	protected String genHttpParam()
	{
		// No query parameters are built here; every field travels in the JSON body from
		// genHttpBody.
		return null;
	}
	
	/**
	 * 获取协议中的用户行为名称
	 * @return
	 */
	@Override
	protected String getActionName()
	{
		return "/pe/restservices/saes_pe/ADManage/queryImageAD";
	}
	
	/**
	 * 生成请求内容
	 * @return
	 */
	@Override
	public String genHttpBody()
	{
		StringBuffer body = new StringBuffer();
		try
		{
			JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
			JSONObject langInfoJO = JsonPackUtil.packLangInfo();
			
			bodyJO.put("langInfo", langInfoJO);
			bodyJO.put("channelID", channelID);
			bodyJO.put("channelType", channelType);
			// Appending is the last step, so if any packing call throws, the buffer stays empty
			// and an empty string is returned after the exception is logged.
			body.append(bodyJO.toString());
		}
		catch (Exception e)
		{
			Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return body.toString();
	}
	
	/**
	 * 为实际响应使用生成真实的消息
	 * @return
	 */
	@Override
	protected BaseResponse genActualResponse()
	{
		return new QueryImageADRsp();
	}

	public String getChannelID()
	{
		return channelID;
	}

	public void setChannelID(String channelID)
	{
		this.channelID = channelID;
	}

	public String getChannelType()
	{
		return channelType;
	}

	public void setChannelType(String channelType)
	{
		this.channelType = channelType;
	}



}
