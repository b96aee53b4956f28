/*
 * Parses one column object from the JSON reply into five read-only fields, which the getters
 * expose and toString prints. A key that is missing leaves its field as it was: null for the
 * strings and 0 for the counts on a new instance. The class cannot be sent back, because packJson
 * always returns null.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * A home page column: its id and name, what it holds (columnType), how it is shown (viewType)
 * and how many items it shows (viewCount); parse-only.
 */
public class ColumnInfo extends BaseBean {

    private String columnID;

    private String columnName;

    private int columnType;

    private int viewType;

    private int viewCount;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field unchanged. A non-numeric value under an int key makes
        // getInt throw JSONException, and fields parsed before that keep their new values.
        if (jsonObject != null) {
            if (jsonObject.has("columnID")) {
                columnID = jsonObject.getString("columnID");
            }
            if (jsonObject.has("columnName")) {
                columnName = jsonObject.getString("columnName");
            }
            if (jsonObject.has("columnType")) {
                columnType = jsonObject.getInt("columnType");
            }
            if (jsonObject.has("viewType")) {
                viewType = jsonObject.getInt("viewType");
            }
            if (jsonObject.has("viewCount")) {
                viewCount = jsonObject.getInt("viewCount");
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Returns null rather than a packed object, so callers must never put this result into a
        // request body.
        return null;
    }

    public String getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * 0 when the reply had no viewCount, so a caller cannot tell "none" from "absent".
     */
    public int getViewCount() {
        return viewCount;
    }

    @Override
    public String toString() {
        return "ColumnInfo [columnID=" + columnID + ", columnName=" + columnName + ", columnType="
                + columnType + ", viewType=" + viewType + ", viewCount=" + viewCount + "]";
    }
}
