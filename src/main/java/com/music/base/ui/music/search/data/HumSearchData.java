/*
 * Keeps the latest hum search outcome in static fields, so a value set from anywhere is seen by
 * every later getter in the process. getResult hands out the stored list itself, so callers see
 * later setResult changes.
 */
package com.music.base.ui.music.search.data;

import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.List;

public class HumSearchData
{
    static private List<MusicContent> searchResultList = new ArrayList<MusicContent>();
    static private String resultCode;
    static private CommonOutput mOutput;

    public static List<MusicContent> getResult()
    {
        return searchResultList;
    }

    public static String getResultCode()
    {
        return resultCode;
    }

    public static CommonOutput getOutput()
    {
        return mOutput;
    }

    /**
     * The kept list is cleared before copying, so a null resultList leaves it empty while the
     * output is still replaced.
     */
    public static void setResult(CommonOutput output, List<MusicContent> resultList)
    {
        mOutput = output;
        searchResultList.clear();
        if(resultList != null)
        {
            searchResultList.addAll(resultList);
        }
    }

    /**
     * A null code is ignored, and the previous code is kept.
     */
    public static void setResultCode(String mCode)
    {
        if(mCode != null)
        {
            resultCode = mCode;
        }
    }
}
