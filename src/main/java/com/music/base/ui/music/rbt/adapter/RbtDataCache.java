/*
 * Holds the user's ring-back tones and their default-setting records for the list screen, in one
 * eagerly created shared instance. Setting the tone list replaces its contents and re-sorts it.
 * The whole-list getters return fresh copies, so callers can't change the cache through them.
 * Default status comes from matching a tone's code against the tone codes of the setting records,
 * scanned in list order.
 */
package com.music.base.ui.music.rbt.adapter;

import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * RBT管理单例数据缓存
 */

public class RbtDataCache
{
    private static final String TAG = "RbtDataCache";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same lists.
     */
    private static RbtDataCache instance = new RbtDataCache() ;

    private List<ToneInfo> toneInfoList = new ArrayList<ToneInfo>();

    private List<SettingInfo> settingInfoList = new ArrayList<SettingInfo>();

    private List<String> defaultList = new ArrayList<String>();

    private RbtDataCache(){

    }

    public static RbtDataCache getInstance(){
        return instance ;
    }

    /**
     * Null clears the list instead of being stored. Sorting runs after every replacement, so
     * adapter positions follow person ID order.
     */
    public void setToneInfoList(List<ToneInfo> newToneInfoList)
    {
        toneInfoList.clear();
        if (newToneInfoList != null)
        {
            toneInfoList.addAll(newToneInfoList);
        }
        sortToneInfoList();
    }

    public void setSettingInfoList(List<SettingInfo> newSettingInfoList)
    {
        settingInfoList.clear();
        if (newSettingInfoList != null)
        {
            settingInfoList.addAll(newSettingInfoList);
        }
    }

    public List<ToneInfo> getToneInfoList()
    {
        List<ToneInfo> returnList = new ArrayList<ToneInfo>();
        returnList.addAll(toneInfoList);
        return returnList;
    }

    public int getToneInfoCount()
    {
        return toneInfoList.size();
    }

    /**
     * Out-of-range positions, including -1, give null instead of throwing.
     */
    public ToneInfo getToneInfo(int position)
    {
        if (position < 0 || position >= toneInfoList.size())
        {
            return null;
        } else
        {
            return toneInfoList.get(position);
        }
    }

    public List<SettingInfo> getSettingInfoList()
    {
        List<SettingInfo> returnList = new ArrayList<SettingInfo>();
        returnList.addAll(settingInfoList);
        return returnList;
    }

    public boolean isToneInfoDefSetting(int position)
    {
        ToneInfo toneInfo = getToneInfo(position);
        return isToneInfoDefSetting(toneInfo);
    }

    /**
     * Scans settings in order and stops at the first match or at the first setting whose code list
     * is null or empty, because the trailing break is reached in those cases. For example, with
     * settings [A], [] and [B], tone B is not found. A null tone gives false.
     */
    public boolean isToneInfoDefSetting(ToneInfo toneInfo)
    {
        boolean result = false;

        if (toneInfo != null)
        {
            for (SettingInfo item : settingInfoList)
            {
                List<String> toneCodes = item.getToneCodes();
                if (toneCodes != null && !toneCodes.isEmpty())
                {
                    for (String toneCode : toneCodes)
                    {
                        if (toneCode.equals(toneInfo.getToneCode()))
                        {
                            result = true;
                            break;
                        }
                    }
                    // no match in this setting: look at the next one
                    if (!result)
                    {
                        continue;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Joins the codes of the settings in order, keeping duplicates, and stops at the first setting
     * with no codes, the same cutoff isToneInfoDefSetting uses. Callers get a new list they may
     * change.
     */
    public List<String> getDefSettingToneList()
    {
        List<String> returnList = new ArrayList<String>();
        for (SettingInfo item : settingInfoList)
        {
            List<String> toneCodes = item.getToneCodes();
            if (toneCodes == null || toneCodes.isEmpty())
            {
                break;
            }
            for (String toneCode : toneCodes)
            {
                returnList.add(toneCode);
            }
        }
        return returnList;
    }

    /**
     * Sorts descending by person ID using String comparison, which is lexicographic: IDs "9" and
     * "10" end up in the order "9", "10".
     */
    private void sortToneInfoList()
    {
        Comparator<ToneInfo> comparator = new Comparator<ToneInfo>()
        {
            @Override
            public int compare(ToneInfo info1, ToneInfo info2)
            {
                return info2.getPersonID().compareTo(info1.getPersonID());
            }
        };
        Collections.sort(toneInfoList, comparator);
    }
}
