/*
 * Parses the presentMusicProduct reply into a list of PresentMusicProductResult objects. Each
 * object is filled by its own parseJson from one array element. The list is exposed through the
 * getter and printed by toString.
 */
package com.huawei.musicsdk.request.useroper.presentmusicproduct;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PresentMusicProductResult;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * presentMusicProduct接口响应
 */
public class PresentMusicProductRsp extends BaseResponse
{
    /**
     * 获取的赠送信息列表
     */
    private Vector presentMusicProductResultList;
    
    public PresentMusicProductRsp()
    {
        super();
    }
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
        if (null != jsonObject && jsonObject.has("presentMusicProductResultList"))
        {
            JSONArray presentMusicProductResultListJA = jsonObject.getJSONArray("presentMusicProductResultList");
            if (null != presentMusicProductResultListJA && presentMusicProductResultListJA.length() > 0)
            {
                // The Vector is created only when the array has elements, so a missing key, a null
                // array or an empty array leaves the list null, or whatever the setter last
                // stored, rather than empty.
                presentMusicProductResultList = new Vector();
                
                for (int i = 0; i < presentMusicProductResultListJA.length(); i++)
                {
                    PresentMusicProductResult presentMusicProductResult = new PresentMusicProductResult();
                    // Elements are read in array order, so a three-element array yields a
                    // three-entry Vector in the same order.
                    presentMusicProductResult.parseJson(presentMusicProductResultListJA.getJSONObject(i));
                    
                    presentMusicProductResultList.addElement(presentMusicProductResult);
                }
            }
        }
    }

    public Vector getPresentMusicProductResultList()
    {
        return presentMusicProductResultList;
    }

    public void setPresentMusicProductResultList(Vector presentMusicProductResultList)
    {
        this.presentMusicProductResultList = presentMusicProductResultList;
    }

    @Override
    public String toString()
    {
        return "PresentMusicProductRsp [presentMusicProductResultList=" + presentMusicProductResultList + "]";
    }
}
