/*
 * Parses the keyword query reply. It reads recordSum and converts each element of contentsInfoList
 * into a ContentsInfo, appended to a Vector that starts empty. The getter therefore returns null
 * only if a caller sets null.
 */
package com.huawei.musicsdk.request.musicinfo.querykey;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 关键字查询响应消息
 */
public class QueryKeyRsp extends BaseResponse
{
    /**
     * 标识信息
     */
    private Vector contentsInfoList = new Vector();

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // 从消息中获取记录条数
        if (jsonObject.has("recordSum"))
        {
            recordSum = jsonObject.getInt("recordSum");
        }
        if (jsonObject.has("contentsInfoList"))
        {
            // The value is cast directly, so a non-array value under this key raises
            // ClassCastException rather than JSONException.
            JSONArray contentsInfoJA = (JSONArray)jsonObject.get("contentsInfoList");
            if (contentsInfoJA != null && contentsInfoJA.length() > 0)
            {
                for (int i = 0; i < contentsInfoJA.length(); i++)
                {
                    ContentsInfo contentsInfo = new ContentsInfo();
                    JSONObject contentsInfoJO = contentsInfoJA.getJSONObject(i);
                    contentsInfo.parseJson(contentsInfoJO);
                    // Entries are added to the existing list. Parsing a second reply into the same
                    // object keeps the first reply's entries ahead of the new ones.
                    contentsInfoList.addElement(contentsInfo);
                }
            }
        }
    }

    
    /**
     * @return 返回 标识信息
     */
    public Vector getContentsInfoList()
    {
        return contentsInfoList;
    }
    
    /**
     * @param 对contentsInfoList进行赋值
     */
    public void setContentsInfoList(Vector contentsInfoList)
    {
        this.contentsInfoList = contentsInfoList;
    }
    
    @Override
	public String toString()
	{
		return "QueryKeyRsp [recordSum=" + recordSum + ", contentsInfoList="
				+ contentsInfoList + "]";
	}


}
