/*
 * Identifies a user by an id plus a type code, where the type starts out as the phone-number code.
 * It serialises these in two shapes: packJson writes them as id and type, and packRoleJson writes
 * a role object that reuses the same two values.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

public class UserID extends BaseBean {
    /**
     * Type codes are strings, not ints, and go out unchanged as the type or roleCodeType value.
     */
    public static final String TYPE_PHONENUM = "0";
    public static final String TYPE_PLDT = "12";
    public static final String TYPE_FACEBOOK = "13";
    public static final String TYPE_TRUEID = "14";

    private String id;
    private String type = TYPE_PHONENUM;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public JSONObject packJson() throws JSONException {
         JSONObject userIDJO = new JSONObject();
         userIDJO.put("id", id);
         userIDJO.put("type", type);
         return userIDJO;
    }

    /**
     * Role is always the fixed string 1; for id abc with the default type this gives role 1,
     * roleCodeType 0 and roleCode abc.
     */
    public JSONObject packRoleJson() throws JSONException {
        JSONObject roleJO = new JSONObject();
        roleJO.put("role", "1");
        roleJO.put("roleCodeType", type);
        roleJO.put("roleCode", id);
        return roleJO;
    }

    /**
     * Only type and id are read; when type is absent the preset phone-number code stays in place.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        if (json.has("type")) {
            type = json.getString("type");
        }

        if (json.has("id")) {
            id = json.getString("id");
        }
    }

    @Override
    public String toString() {
        return "UserID [type=" + type + ", id=" + id + "]";
    }

}
