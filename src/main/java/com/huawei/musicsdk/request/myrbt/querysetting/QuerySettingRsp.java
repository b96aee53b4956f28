/*
 * Parses the querySetting reply. parseJson copies the inherited recordSum count and turns each
 * element of the settingInfos array into a SettingInfo. The results are kept in array order in a
 * Vector that getSettingInfos returns.
 */
package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QuerySettingRsp extends BaseResponse {
    /**
     * Holds SettingInfo objects. It stays null when the reply has no settingInfos key or the array
     * is empty.
     */
    private Vector settingInfos;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("recordSum")) {
                // Set only when the key is present. Otherwise recordSum keeps whatever value it
                // already had.
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("settingInfos")) {
                JSONArray settingInfosJA = jsonObject.getJSONArray("settingInfos");
                if ((null != settingInfosJA) && (settingInfosJA.length() > 0)) {
                    // The Vector is assigned before the loop, and nothing here catches exceptions.
                    // If the third of three entries fails to parse, the field keeps the first two
                    // and the JSONException reaches the caller.
                    settingInfos = new Vector();
                    for (int i = 0; i < settingInfosJA.length(); ++i) {
                        SettingInfo settingInfo = new SettingInfo();
                        settingInfo.parseJson(settingInfosJA.getJSONObject(i));
                        settingInfos.addElement(settingInfo);
                    }
                }
            }
        }
    }

    /**
     * @return the settingInfos
     */
    public Vector getSettingInfos() {
        return settingInfos;
    }

    /**
     * @param settingInfos
     *            the settingInfos to set
     */
    public void setSettingInfos(Vector settingInfos) {
        this.settingInfos = settingInfos;
    }

    @Override
    public String toString() {
        return "QuerySettingRsp [recordSum=" + recordSum + ", settingInfos=" + settingInfos + "]";
    }
}
