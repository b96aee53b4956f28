/*
 * Parses the music-content query reply. It reads recordSum and turns each object of
 * musicContentList into a MusicContent, collected in array order in a new Vector that the getter
 * returns.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询音乐内容信息响应消息
 */
public class QueryMusicContentInfoRsp extends BaseResponse
{
	/**
	 * 音乐内容列表
	 */
	private Vector musicContentList;
	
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

			// 从消息中获取音乐内容信息
			if (jsonObject.has("musicContentList")) 
			{
				JSONArray musicContentJA = jsonObject
						.getJSONArray("musicContentList");
				// The Vector is created only for a non-empty array. getMusicContentList returns
				// null when jsonObject is null, the key is absent or the array is empty, unless
				// setMusicContentList supplied a list.
				if (musicContentJA != null && musicContentJA.length() > 0) 
				{
					musicContentList = new Vector();
					for (int i = 0; i < musicContentJA.length(); i++) 
					{
						JSONObject musicContentJO = musicContentJA
								.getJSONObject(i);
						MusicContent musicContent = new MusicContent();
						musicContent.parseJson(musicContentJO);
						musicContentList.addElement(musicContent);
					}
				}
			}
		}
	}

	public Vector getMusicContentList()
	{
		return musicContentList;
	}

	public void setMusicContentList(Vector musicContentList)
	{
		this.musicContentList = musicContentList;
	}

	@Override
	public String toString()
	{
		// Includes the inherited recordSum alongside the list.
		return "QueryMusicContentInfoRsp [recordSum=" + recordSum
				+ ", musicContentList="
				+ musicContentList + "]";
	}
	
}
