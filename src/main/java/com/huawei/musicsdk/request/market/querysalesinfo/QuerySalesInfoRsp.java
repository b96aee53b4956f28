/*
 * Parses the reply to a sales information query into a Vector of BuketSalesInfo objects, kept in
 * the same order as the buketSalesInfos array. Each element is parsed by BuketSalesInfo.parseJson.
 */
package com.huawei.musicsdk.request.market.querysalesinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BuketSalesInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QuerySalesInfoRsp extends BaseResponse {

    /**
     * This stays null when the key is missing or the array is empty, so callers must check for
     * null and will never see an empty Vector from parsing.
     */
    private Vector buketSalesInfos;
    
    public QuerySalesInfoRsp() {
        super();
    }

    @Override
    public void parseJson(JSONObject respJsonObj) throws JSONException {
        if (respJsonObj != null && respJsonObj.has("buketSalesInfos")) {
            // Parse buketSalesInfos
            JSONArray buketSalesInfosArr = respJsonObj
                    .getJSONArray("buketSalesInfos");
            // An empty array leaves the previous value in place. For example, three array elements
            // give a Vector of size 3.
            if (buketSalesInfosArr != null && buketSalesInfosArr.length() > 0) {
                // Parse each buketSalesInfo
                buketSalesInfos = new Vector();
                for (int i = 0; i < buketSalesInfosArr.length(); i++) {
                    JSONObject buketSalesInfosJO = buketSalesInfosArr
                            .getJSONObject(i);
                    BuketSalesInfo buketSalesInfo = new BuketSalesInfo();
                    buketSalesInfo.parseJson(buketSalesInfosJO);
                    buketSalesInfos.addElement(buketSalesInfo);
                }
            }
        }
    }

	public Vector getBuketSalesInfos() {
		return buketSalesInfos;
	}

	public void setBuketSalesInfos(Vector buketSalesInfos) {
		this.buketSalesInfos = buketSalesInfos;
	}

	@Override
	public String toString() {
		return "QuerySalesInfoRsp [buketSalesInfos=" + buketSalesInfos + "]";
	}

}
