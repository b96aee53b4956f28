/*
 * Holds one tag's identifier, parent category ID, name and description, and reads and writes them
 * under JSON keys that match the field names. TagCategoryInfo creates one instance for each
 * element of its tagInfos array.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

/**
 * TagInfo details
 */
public class TagInfo extends BaseBean{
    private String tagID;
    /**
     * Links the tag to its category by ID text only, and nothing here checks that it matches the
     * enclosing TagCategoryInfo.
     */
    private String tagCategoryID;
    private String tagName;
    private String description;
    public String getTagID() {
        return tagID;
    }
    public void setTagID(String tagID) {
        this.tagID = tagID;
    }
    public String getTagCategoryID() {
        return tagCategoryID;
    }
    public void setTagCategoryID(String tagCategoryID) {
        this.tagCategoryID = tagCategoryID;
    }
    public String getTagName() {
        return tagName;
    }
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Missing keys leave the current value in place, so an instance that is reused may mix values
     * from two different objects.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!=null){
            if(jsonObject.has("tagID")){
                this.tagID = jsonObject.getString("tagID");
            }
            if(jsonObject.has("tagCategoryID")){
                this.tagCategoryID = jsonObject.getString("tagCategoryID");
            }
            if(jsonObject.has("tagName")){
                this.tagName = jsonObject.getString("tagName");
            }
            if(jsonObject.has("description")){
                this.description = jsonObject.getString("description");
            }
        }
    }
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagID", this.tagID);
        jsonObject.put("tagCategoryID", this.tagCategoryID);
        jsonObject.put("tagName", this.tagName);
        jsonObject.put("description", this.description);
        return jsonObject;
    }
    @Override
    public String toString() {
        return "TagInfo [tagID=" + tagID + ", tagCategoryID=" + tagCategoryID
                + ", tagName=" + tagName + ", description=" + description + "]";
    }
}
