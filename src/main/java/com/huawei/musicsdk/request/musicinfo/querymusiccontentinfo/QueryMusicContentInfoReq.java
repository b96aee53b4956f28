/*
 * Builds the music-content query request. Callers set any of the music, artist, style and type
 * filters plus the two sort values. genHttpBody packs them into one JSON body with the inherited
 * startNote and noteNo values, the current user and language info. genActualResponse supplies the
 * QueryMusicContentInfoRsp that parses the reply. Fields are read only when the body is generated,
 * so setters must run before that.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询音乐内容信息请求消息
 */
public class QueryMusicContentInfoReq extends BaseRequest
{
	/**
	 * 初始化LOG使用的tag
	 */
	private static final String TAG = "QueryMusicContentInfoReq";
	/**
	 * 音乐标识
	 */
	private String musicCode;

	/**
	 * 歌手标识
	 */
	private String artistCode;

	/**
	 * 歌手首字母 大写（可选）
	 */
	private String artistLetter;

	/**
	 * 音乐风格
	 */
	private String musicStyle;
	
	/**
	 * 排序方式
	 */
	private int orderBy = 13;
	
	/**
	 * 排序类型
	 */
	private int orderType = 2;
	
	/**
	 * 音乐类型(无损音乐、普通音乐)
	 */
	private String musicType;
	
	
	/**
	 * 构造函数
	 * @param invoker
	 * @param callback
	 */
	public QueryMusicContentInfoReq(Object invoker, BaseCallback callback)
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
		return null;
	}
	
	/**
	 * 获取协议中的用户行为名称
	 * @return
	 */
	@Override
	protected String getActionName()
	{
		// Relative REST path under the MusicProductManage service for this query.
		return "/pe/restservices/saes_pe/MusicProductManage/queryMusicContentInfo";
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
			// The userID entry is added only when getCurUserID returns a user; otherwise the body
			// has no userID key.
			UserID userID = getCurUserID();
			if (userID != null)
			{
				bodyJO.put("userID", userID.packJson());
			}
			JSONObject langInfoJO = JsonPackUtil.packLangInfo();
			bodyJO.put("langInfo", langInfoJO);
			bodyJO.put("musicCode", musicCode);
			bodyJO.put("artistCode", artistCode);
			bodyJO.put("artistLetter", artistLetter);
			// The sort values are sent as strings, so the defaults 13 and 2 go out as "13" and
			// "2".
			bodyJO.put("orderBy", String.valueOf(orderBy));
			bodyJO.put("orderType", String.valueOf(orderType));
			
			// A style is sent only when it is non-null and non-empty, wrapped as a one-element
			// Vector under musicStyles. For example, setting "pop" yields musicStyles holding just
			// "pop".
			if (!StringUtil.isNullOrEmpty(musicStyle)) 
			{
				Vector<String> musicStyles = new Vector<String>();
				musicStyles.addElement(musicStyle);
				bodyJO.put("musicStyles", musicStyles);
			}
			bodyJO.put("musicType", musicType);
			// Appended last, so an exception from any step above leaves an empty string as the
			// result after it is logged.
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
		return new QueryMusicContentInfoRsp();
	}

	public String getMusicCode()
	{
		return musicCode;
	}

	public void setMusicCode(String musicCode)
	{
		this.musicCode = musicCode;
	}

	public String getArtistCode()
	{
		return artistCode;
	}

	public void setArtistCode(String artistCode)
	{
		this.artistCode = artistCode;
	}

	public String getArtistLetter()
	{
		return artistLetter;
	}

	public void setArtistLetter(String artistLetter)
	{
		this.artistLetter = artistLetter;
	}

	public String getMusicStyle()
	{
		return musicStyle;
	}

	public void setMusicStyle(String musicStyle)
	{
		this.musicStyle = musicStyle;
	}

	public int getOrderBy()
	{
		return orderBy;
	}

	public void setOrderBy(int orderBy)
	{
		this.orderBy = orderBy;
	}

	public int getOrderType()
	{
		return orderType;
	}

	public void setOrderType(int orderType)
	{
		this.orderType = orderType;
	}
	public void setMusicType(String musicType)
	{
		this.musicType = musicType;
	}

	public String getMusicType()
	{
		return musicType;
	}

}
