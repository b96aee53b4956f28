/*
 * Response for batchOrderMusicProduct that turns the reply's "batchOrderMusicProductResultList"
 * array into a Vector of BatchOrderMusicProductResult objects, one per array element, each parsed
 * by its own parseJson. Callers read the outcome through getBatchOrderMusicProductResultList after
 * parsing.
 */
package com.huawei.musicsdk.request.useroper.batchordermusicproduct;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BatchOrderMusicProductResult;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class BatchOrderMusicProductRsp extends BaseResponse {

    private static final String TAG = "BatchOrderMusicProductRsp";

    /**
     * Null until parseJson meets a non-empty array; a reply without the key or with an empty array
     * leaves it as it was.
     */
    private Vector batchOrderMusicProductResultList;

    public Vector getBatchOrderMusicProductResultList() {
        return batchOrderMusicProductResultList;
    }

    public void setBatchOrderMusicProductResultList(Vector batchOrderMusicProductResultList) {
        this.batchOrderMusicProductResultList = batchOrderMusicProductResultList;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("batchOrderMusicProductResultList")) {
                JSONArray batchMusicArr = jsonObject
                        .getJSONArray("batchOrderMusicProductResultList");
                // An empty array creates no Vector, so callers must handle null rather than an
                // empty list.
                if (null != batchMusicArr && batchMusicArr.length() > 0) {
                    // A fresh Vector replaces any earlier list, and elements are added in array
                    // order: a three-element array gives results at indexes 0, 1 and 2.
                    batchOrderMusicProductResultList = new Vector();
                    for (int i = 0; i < batchMusicArr.length(); i++) {
                        JSONObject batchMusicJO = batchMusicArr.getJSONObject(i);
                        BatchOrderMusicProductResult batchOrderMusicProductResult = new BatchOrderMusicProductResult();
                        batchOrderMusicProductResult.parseJson(batchMusicJO);
                        batchOrderMusicProductResultList.addElement(batchOrderMusicProductResult);
                    }
                }
            }
        }
    }
}
