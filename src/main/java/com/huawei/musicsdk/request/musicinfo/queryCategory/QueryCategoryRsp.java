/*
 * Turns the category reply into a Vector of CategoryInfo objects, one per element of the
 * catalogInfoList array in array order, each filled by its own parseJson.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategory;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CategoryInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class QueryCategoryRsp extends BaseResponse {

    /** the catalog info list **/
    private Vector catalogInfoList;
	
	public QueryCategoryRsp() {
		super();
	}
	
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // If the key is missing, or the array is null or empty, catalogInfoList is not touched. On
        // a fresh response it stays null, so callers must check for null rather than for an empty
        // Vector.
        if(jsonObject.has("catalogInfoList")) {
            JSONArray catalogInfoJA = jsonObject.getJSONArray("catalogInfoList");
            if (catalogInfoJA != null && catalogInfoJA.length() > 0) {
                catalogInfoList = new Vector();
                CategoryInfo categoryInfo;
                for (int i = 0; i < catalogInfoJA.length(); i++) {
                    categoryInfo = new CategoryInfo();
                    // A JSONException from any element stops the loop and propagates, leaving the
                    // field holding only the entries parsed before it.
                    categoryInfo.parseJson(catalogInfoJA.getJSONObject(i));
                    catalogInfoList.addElement(categoryInfo);
                  }
            }
        }
    }

    public Vector getCatalogInfoList() {
        return catalogInfoList;
    }

    public void setCatalogInfoList(Vector catalogInfoList) {
        this.catalogInfoList = catalogInfoList;
    }

    @Override
    public String toString() {
        return "QueryCategoryRsp [catalogInfoList=" + catalogInfoList + "]";
    }
	
}
