/*
 * Wraps the orderServiceProduct reply; parseJson reads no fields, so this class adds no state to
 * what BaseResponse holds.
 */
package com.huawei.musicsdk.request.useroper.orderserviceproduct;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * orderServiceProduct接口响应
 */
public class OrderServiceProductRsp extends BaseResponse
{
    public OrderServiceProductRsp()
    {
        super();
    }
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
        // 响应中无需解析的业务字段
    }
}
