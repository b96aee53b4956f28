/*
 * Parses the nested "musicProductInfo" object through MusicProductInfo.parseJson and keeps the
 * result for getMusicProductInfo and toString.
 */
package com.huawei.musicsdk.request.useroper.queryproductchargeprice;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * queryProductChargePrice接口响应: the product with its price and the user's real price.
 */
public class QueryProductChargePriceRsp extends BaseResponse {
    private MusicProductInfo musicProductInfo;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A missing key or a null body leaves the field null. A value that is not an object makes
        // getJSONObject throw JSONException.
        if (jsonObject != null && jsonObject.has("musicProductInfo")) {
            musicProductInfo = new MusicProductInfo();
            musicProductInfo.parseJson(jsonObject.getJSONObject("musicProductInfo"));
        }
    }

    /**
     * null when the reply carried no product.
     */
    public MusicProductInfo getMusicProductInfo() {
        return musicProductInfo;
    }

    @Override
    public String toString() {
        return "QueryProductChargePriceRsp [musicProductInfo=" + musicProductInfo + "]";
    }
}
