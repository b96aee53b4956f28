/*
 * Reads and writes a {"code","name"} object, so a pair from packJson parses back through parseJson
 * to the same two values.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * A code and its display name (an artist, album, style or brand of a content).
 */
public class NamePair extends BaseBean {

    private String code;

    private String name;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null object or a missing key leaves the field as it was, so reparsing a reused
        // instance can mix old and new values.
        if (jsonObject != null) {
            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Writes the same two keys parseJson reads, taking whatever the setters or an earlier
        // parse left in the fields.
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("name", name);
        return json;
    }

    public String getCode() {
        return code;
    }

    /**
     * The setters let a caller build a pair from scratch before packJson.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "NamePair [code=" + code + ", name=" + name + "]";
    }
}
