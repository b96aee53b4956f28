/*
 * Parses the image-ad query reply. It reads the inherited recordSum, then turns each object of
 * areaADInfoList into an AreaADInfo, kept in array order in a Vector that the getter hands out.
 */
package com.huawei.musicsdk.request.musicinfo.queryimagead;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AreaADInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 广告区响应消息
 */
public class QueryImageADRsp extends BaseResponse
{
	/**
	 * 初始化LOG使用的tag
	 */
	private static final String TAG = "QueryImageADRsp";
	/**
	 * 金刚区信息列表
	 */
	private Vector areaADInfoList;
	
	/**
	 * 解析JSON对象
	 * @param jsonObject
	 *            JSON对象
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			// 从消息中获取记录条数
			if(jsonObject.has("recordSum"))
			{
				recordSum = jsonObject.getInt("recordSum");
			}

			// 从消息中获取金刚区信息
			if (jsonObject.has("areaADInfoList")) 
			{
				JSONArray areaADInfoArr = jsonObject
						.getJSONArray("areaADInfoList");
				// The list is created only for a non-empty array. It stays null when jsonObject is
				// null, the key is missing or the array is empty, unless a caller set one. A later
				// parse with data replaces the earlier list.
				if (areaADInfoArr != null && areaADInfoArr.length() > 0) 
				{
					areaADInfoList = new Vector();
					for (int i = 0; i < areaADInfoArr.length(); i++) 
					{
						AreaADInfo areaADInfo = new AreaADInfo();
						JSONObject areaADInfoJO = areaADInfoArr.getJSONObject(i);
						areaADInfo.parseJson(areaADInfoJO);
						areaADInfoList.addElement(areaADInfo);
					}
				}
			}
		}
	}

	public Vector getAreaADInfoList()
	{
		return areaADInfoList;
	}

	public void setAreaADInfoList(Vector areaADInfoList)
	{
		this.areaADInfoList = areaADInfoList;
	}

	@Override
	public String toString()
	{
		// The inherited recordSum is not part of this text.
		return "QueryImageADRsp [areaADInfoList=" + areaADInfoList + "]";
	}
	
}
