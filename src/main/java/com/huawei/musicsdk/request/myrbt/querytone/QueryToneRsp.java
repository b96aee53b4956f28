/*
 * Parses the queryTone reply. parseJson reads the inherited recordSum count and turns each element
 * of the toneInfos array into a ToneInfo. The results are stored in order in a Vector that
 * getToneInfos returns.
 */
package com.huawei.musicsdk.request.myrbt.querytone;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryToneRsp extends BaseResponse {
    private static final String TAG = "QueryToneRsp";

    /**
     * Holds ToneInfo objects. It remains null when the reply lacks toneInfos or the array is
     * empty.
     */
    private Vector toneInfos;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("recordSum")) {
                recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("toneInfos")) {
                JSONArray toneInfoJA = jsonObject.getJSONArray("toneInfos");
                if ((null != toneInfoJA) && (toneInfoJA.length() > 0)) {
                    // The Vector is created before any element parses, and exceptions are not
                    // caught here. A bad element leaves the earlier ToneInfo objects in the field
                    // and passes the JSONException up.
                    toneInfos = new Vector();
                    for (int i = 0; i < toneInfoJA.length(); i++) {
                        JSONObject tonfInfoJO = toneInfoJA.getJSONObject(i);
                        ToneInfo toneInfo = new ToneInfo();
                        toneInfo.parseJson(tonfInfoJO);
                        toneInfos.addElement(toneInfo);
                    }
                }
            }
        }
    }

    /**
     * @return the toneInfos
     */
    public Vector getToneInfos() {
        return toneInfos;
    }

    /**
     * @param toneInfos
     *            the toneInfos to set
     */
    public void setToneInfos(Vector toneInfos) {
        this.toneInfos = toneInfos;
    }

    @Override
    public String toString() {
        return "QueryToneRsp [toneInfos=" + toneInfos + "]";
    }

}
