/*
 * Holds a hum-search reply. parseJson turns each element of the musicContentList array into a
 * MusicContent and appends it to the list, and it keeps result.resultCode as the in-recognition
 * code. Missing or empty sections leave the fields as they were.
 */
package com.huawei.musiclogic.service.music.humsearch.data;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>
 * 响应码说明:
 * 000000	正常
 * 000001	未识别出任何结果
 *</p>
 */
public class HumSearchRsp extends BaseResponse
{

    /**
     * Starts empty and is never cleared by parseJson, so parsing twice into one object appends the
     * second set of results after the first.
     */
    private List<MusicContent> musicContentList = new ArrayList<MusicContent>();

    //识别中响应码
    private String isSystemResultCode;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // Null input leaves both fields unchanged.
        if (jsonObject == null)
        {
            return;
        }
       
        if (jsonObject.has("musicContentList"))
        {
            JSONArray musicContentJA = jsonObject.getJSONArray("musicContentList");
            // An empty array adds nothing to the list.
            if (musicContentJA != null && musicContentJA.length() > 0)
            {
                for (int i = 0; i < musicContentJA.length(); i++)
                {
                    MusicContent musicContent = new MusicContent();
                    musicContent.parseJson(musicContentJA.getJSONObject(i));
                    musicContentList.add(musicContent);
                }
            }

        }
        // 识别中返回的响应码
               
        if (jsonObject.has("result"))
        {
            JSONObject resultCodeJO = jsonObject.getJSONObject("result");
            // An empty result object leaves isSystemResultCode unchanged, which means null if it
            // was never set.
            if (resultCodeJO != null && resultCodeJO.length() > 0)
            {
                isSystemResultCode = resultCodeJO.optString("resultCode");
            }
        }
    }

    public List<MusicContent> getMusicContentList()
    {
        return musicContentList;
    }

    public void setMusicContentList(List<MusicContent> musicContentList)
    {
        this.musicContentList = musicContentList;
    }

    public void setIsSystemResultCode(String mResultCode)
    {
        isSystemResultCode = mResultCode;
    }

    public String getIsSystemResultCode()
    {
        return isSystemResultCode;
    }
    
    @Override
    public String toString()
    {
        // Only the list is printed; isSystemResultCode is left out.
        return "HumSearchRsp [musicContentList=" + musicContentList + "]";
    }

}
