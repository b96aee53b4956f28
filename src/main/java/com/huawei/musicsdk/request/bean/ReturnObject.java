/*
 * Satisfies the bean contract without storing anything: parsing is a no-op and packing gives null.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * The result of one item of a batch operation; no caller reads its fields, so nothing is kept.
 */
public class ReturnObject extends BaseBean {

    /**
     * Ignores the object, even when it is null, so it never throws.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // null: this bean can never be packed into a request.
        return null;
    }
}
