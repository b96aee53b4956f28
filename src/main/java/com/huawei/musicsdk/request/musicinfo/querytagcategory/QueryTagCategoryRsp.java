/*
 * Reads the tag-category reply. parseJson copies recordSum into the inherited field and parses
 * each element of the tagCategoryInfos array into a TagCategoryInfo, kept in a Vector in array
 * order. Absent keys leave the fields untouched.
 */
package com.huawei.musicsdk.request.musicinfo.querytagcategory;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Class Response
 */
public class QueryTagCategoryRsp extends BaseResponse {
    private Vector tagCategoryInfos;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("recordSum")) {
            recordSum = jsonObject.getInt("recordSum");
        }
        if (jsonObject.has("tagCategoryInfos")) {
            JSONArray tagCategoryInfoJA = jsonObject.getJSONArray("tagCategoryInfos");
            // An empty array leaves tagCategoryInfos unchanged, which is null on a new object, so
            // callers of the getter must allow for null.
            if (tagCategoryInfoJA != null && tagCategoryInfoJA.length() > 0) {
                tagCategoryInfos = new Vector();
                for (int i = 0; i < tagCategoryInfoJA.length(); i++) {
                    TagCategoryInfo tagCategoryInfo = new TagCategoryInfo();
                    tagCategoryInfo.parseJson(tagCategoryInfoJA.getJSONObject(i));
                    tagCategoryInfos.addElement(tagCategoryInfo);
                }
            }
        }
    }

    public Vector getTagCategoryInfos() {
        return tagCategoryInfos;
    }

    public void setTagCategoryInfos(Vector tagCategoryInfos) {
        this.tagCategoryInfos = tagCategoryInfos;
    }

    @Override
    public String toString() {
        // Only the category list is printed; recordSum is left out of the text.
        return "QueryTagCategoryRsp [tagCategoryInfos=" + tagCategoryInfos
                + "]";
    }
}
