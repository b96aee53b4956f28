/*
 * Represents a tag category with its list of TagInfo children and converts it in both directions.
 * parseJson reads the text fields and builds a Vector of TagInfo from the tagInfos array, while
 * packJson writes the same keys back and asks each TagInfo to pack itself. A parse followed by a
 * pack keeps the tag order, because both loops walk the indexes upward from 0.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class TagCategoryInfo extends BaseBean {

    private String tagCategoryID;
    
    private String tagCategoryName;
    
    private String description;
    
    /**
     * A raw Vector whose elements packJson casts to TagInfo, so storing any other type through
     * setTagInfos makes packing fail with a ClassCastException.
     */
    private Vector tagInfos;

    public String getTagCategoryID() {
        return tagCategoryID;
    }

    public void setTagCategoryID(String tagCategoryID) {
        this.tagCategoryID = tagCategoryID;
    }

    public String getTagCategoryName() {
        return tagCategoryName;
    }

    public void setTagCategoryName(String tagCategoryName) {
        this.tagCategoryName = tagCategoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Vector getTagInfos() {
        return tagInfos;
    }

    public void setTagInfos(Vector tagInfos) {
        this.tagInfos = tagInfos;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!=null){
            if(jsonObject.has("tagCategoryID")){
                this.tagCategoryID = jsonObject.getString("tagCategoryID");
            }
            if(jsonObject.has("tagCategoryName")){
                this.tagCategoryName = jsonObject.getString("tagCategoryName");
            }
            if(jsonObject.has("description")){
                this.description = jsonObject.getString("description");
            }
            if(jsonObject.has("tagInfos")){
                JSONArray tagInfoJA = jsonObject.getJSONArray("tagInfos");
                // A missing or empty array leaves tagInfos unchanged rather than replacing it with
                // an empty Vector.
                if(tagInfoJA!=null && tagInfoJA.length()>0){
                    this.tagInfos = new Vector();
                    TagInfo tagInfo;
                    for(int i=0; i<tagInfoJA.length(); i++){
                        tagInfo = new TagInfo();
                        tagInfo.parseJson(tagInfoJA.getJSONObject(i));
                        this.tagInfos.addElement(tagInfo);
                    }
                }
            }
        }
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The three text fields are written on every call, even when they were never parsed.
        jsonObject.put("tagCategoryID", this.tagCategoryID);
        jsonObject.put("tagCategoryName", this.tagCategoryName);
        jsonObject.put("description", this.description);
        // The tagInfos key is written only for a non-empty list, so a category parsed from an
        // empty array packs without that key.
        if(this.tagInfos!=null && !this.tagInfos.isEmpty()){
            JSONArray tagInfoJA = new JSONArray();
            for(int i=0; i<this.tagInfos.size(); i++){
                tagInfoJA.put(((TagInfo)this.tagInfos.elementAt(i)).packJson());
            }
            jsonObject.put("tagInfos", tagInfoJA);
        }
        return jsonObject;
    }

    /**
     * The Vector prints each TagInfo through that element's own toString.
     */
    @Override
    public String toString() {
        return "TagCategoryInfo [tagCategoryID=" + tagCategoryID
                + ", tagCategoryName=" + tagCategoryName + ", description="
                + description + ", tagInfos=" + tagInfos + "]";
    }
    
}
