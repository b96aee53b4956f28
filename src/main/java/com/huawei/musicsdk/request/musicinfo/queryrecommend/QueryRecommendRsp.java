/*
 * Parses the recommendation reply into a Vector of MusicContent objects, one per element of the
 * musicContents array, in array order. A null root, a missing key or an empty array leaves the
 * list null. recordSum is not touched here.
 */
package com.huawei.musicsdk.request.musicinfo.queryrecommend;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询推荐内容响应实体类
 * 
 * 
 */
public class QueryRecommendRsp extends BaseResponse
{

    /**
     * 推荐内容信息
     */
    private Vector musicContents;

    /**
     * 将JSON对象解析到实体对象
     * 
     * @param rootJO 根JSON对象
     * @throws JSONException JSON解析异常
     */
    public void parseJson(JSONObject rootJO) throws JSONException
    {
        // A null root is treated as an empty reply and parsed as nothing.
        if (rootJO == null)
        {
            return;
        }

        // musicContents项
        if (rootJO.has("musicContents"))
        {
            JSONArray musicContentJA = rootJO.getJSONArray("musicContents");

            if (musicContentJA != null && musicContentJA.length() > 0)
            {
                // The Vector is created only once a non-empty array is found. Callers must
                // therefore treat null as "no recommendations".
                musicContents = new Vector();

                for (int i = 0; i < musicContentJA.length(); i++)
                {
                    JSONObject musicContentJO = musicContentJA.getJSONObject(i);

                    MusicContent musicContent = new MusicContent();
                    // Each MusicContent fills its own fields from the element's JSON object.
                    musicContent.parseJson(musicContentJO);

                    musicContents.addElement(musicContent);
                }
            }
        }
    }

    public Vector getMusicContents()
    {
        return musicContents;
    }

    public void setMusicContents(Vector musicContents)
    {
        this.musicContents = musicContents;
    }

    public String toString()
    {
        // Prints the Vector through its own toString, showing each MusicContent in order.
        return "QueryRecommendRsp [musicContents=" + musicContents + "]";
    }

}
