/*
 * Parses the reply to the music list query. total is copied into its own field and into the
 * inherited recordSum. Each element of the musicListInfo array becomes a ListResultInfo, collected
 * in a Vector in array order. Keys missing from the reply leave the matching field untouched.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiclist;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询音乐列表响应实体类
 * 
 * 
 */
public class QueryMusicListRsp extends BaseResponse
{
    /**
     * 歌单记录总数
     */
    private int total;

    /**
     * 歌单信息
     */
    private Vector musicListInfo;

    /**
     * 将JSON对象解析到实体对象
     * 
     * @param rootJO 根JSON对象
     * @throws JSONException JSON解析异常
     */
    public void parseJson(JSONObject rootJO) throws JSONException
    {
        // total项
        if (rootJO.has("total"))
        {
            total = rootJO.getInt("total");
            // recordSum gets the same value as total, so a reply with total 25 leaves both at 25.
            this.recordSum = total;
        }

        // musicListInfo项
        if (rootJO.has("musicListInfo"))
        {
            JSONArray musicListInfoJA = rootJO.getJSONArray("musicListInfo");

            // An empty array leaves musicListInfo null rather than an empty Vector. Callers
            // therefore see null both for a missing key and for zero lists.
            if (musicListInfoJA != null && musicListInfoJA.length() > 0)
            {
                musicListInfo = new Vector();
                for (int i = 0; i < musicListInfoJA.length(); i++)
                {
                    ListResultInfo listResultInfo = new ListResultInfo();
                    // Each array element is read as a JSON object, and ListResultInfo parses its
                    // own fields from it.
                    listResultInfo.parseJson(musicListInfoJA.getJSONObject(i));
                    musicListInfo.addElement(listResultInfo);
                }
            }
        }
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public Vector getMusicListInfo()
    {
        return musicListInfo;
    }

    public void setMusicListInfo(Vector musicListInfo)
    {
        this.musicListInfo = musicListInfo;
    }

    public String toString()
    {
        // Prints the Vector through its own toString, which lists each ListResultInfo.
        return "QueryMusicListRsp [total=" + total + ", musicListInfo=" + musicListInfo + "]";
    }
}
