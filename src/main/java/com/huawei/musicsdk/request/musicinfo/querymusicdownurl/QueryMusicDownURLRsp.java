/*
 * Reads the reply to the download URL query into three string fields plus the inherited recordSum.
 * The server sends serverURL, urlType and tradeID each as a JSON array, and parseJson keeps only
 * the first element of each. A missing key or an empty array leaves the field unchanged, which is
 * null on a fresh object. toString prints all four values.
 */
package com.huawei.musicsdk.request.musicinfo.querymusicdownurl;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * 查询音乐下载URL响应类
 * 
 * 
 */
public class QueryMusicDownURLRsp extends BaseResponse
{
    /**
     * 服务器URL
     */
    private String serverURL;

    /**
     * URL类型
     */
    private String urlType;

    /**
     * 交易标识
     */
    private String tradeID;

    /**
     * 将JSON对象解析到实体对象
     * 
     * @param rootJO 根JSON对象
     * @throws JSONException JSON解析异常
     */
    public void parseJson(JSONObject rootJO) throws JSONException
    {
        // A null root is handled as an empty reply: nothing is parsed and no exception is raised.
        if (rootJO == null)
        {
            return;
        }

        // recordSum项
        if (rootJO.has("recordSum"))
        {
            // recordSum is inherited from BaseResponse. It is set only when the reply carries the
            // key.
            recordSum = rootJO.getInt("recordSum");
        }

        // serverURL项
        if (rootJO.has("serverURL"))
        {
            JSONArray serverURLJA = rootJO.getJSONArray("serverURL");

            // Only index 0 is read. With ["u1","u2"], serverURL becomes "u1" and "u2" is dropped;
            // an empty array leaves the field as it was.
            if (serverURLJA != null && serverURLJA.length() > 0)
            {
                serverURL = serverURLJA.getString(0);
            }
        }

        // urlType项
        if (rootJO.has("urlType"))
        {
            JSONArray urlTypeJA = rootJO.getJSONArray("urlType");

            if (urlTypeJA != null && urlTypeJA.length() > 0)
            {
                // Unlike the request, which sends urlType as a string built from an int, the reply
                // value is kept as a string.
                urlType = urlTypeJA.getString(0);
            }
        }

        // tradeID项
        if (rootJO.has("tradeID"))
        {
            JSONArray tradeIDJA = rootJO.getJSONArray("tradeID");

            if (tradeIDJA != null && tradeIDJA.length() > 0)
            {
                tradeID = tradeIDJA.getString(0);
            }
        }
    }

    public String getServerURL()
    {
        return serverURL;
    }

    public void setServerURL(String serverURL)
    {
        this.serverURL = serverURL;
    }

    public String getUrlType()
    {
        return urlType;
    }

    public void setUrlType(String urlType)
    {
        this.urlType = urlType;
    }

    public String getTradeID()
    {
        return tradeID;
    }

    public void setTradeID(String tradeID)
    {
        this.tradeID = tradeID;
    }

    public String toString()
    {
        return "QueryMusicDownURLRsp [recordSum=" + recordSum + ", serverURL=" + serverURL
                + ", urlType=" + urlType + ", tradeID=" + tradeID + "]";
    }
}
