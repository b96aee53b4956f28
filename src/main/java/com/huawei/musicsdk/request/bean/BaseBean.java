/*
 * Defines the contract for every bean here: parseJson fills the object's fields from a JSON
 * object, and packJson builds a JSON object from them.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public abstract class BaseBean {
    /**
     * 解析json字符串生成对应的BaseBean的子类
     * 
     * @throws JSONException 解析异常
     */
    public abstract void parseJson(JSONObject jsonObj) throws JSONException;
    
    /**
     * 根据BaseBean的子类组装json对象
     * 
     * @throws JSONException 组装异常
     */
    public abstract JSONObject packJson() throws JSONException;
}
