/*
 * Parses the collection info reply into recordSum, inherited from BaseResponse, and a Vector of
 * CollectionInfo objects. Each entry of the collectionList array is filled by
 * CollectionInfo.parseJson, and entries keep the array's order. Keys absent from the reply leave
 * the fields as they were.
 */
package com.huawei.musicsdk.request.playlistmgr.querycollectioninfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CollectionInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * response for querying collection info.<br>
 * 
 */
public class QueryCollectionInfoRsp extends BaseResponse {
    /**
     * collection list<br>
     * <br>
     * type: Vector<br>
     * Element: CollectionInfo<br>
     */
    private Vector collectionList;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            // parse recordSum
            if (jsonObject.has("recordSum")) {
                recordSum = jsonObject.getInt("recordSum");
            }

            // parse collectionList
            if (jsonObject.has("collectionList")) {
                JSONArray collectionListJA = jsonObject
                        .getJSONArray("collectionList");

                // The list is created only when the array has at least one entry. For a fresh
                // response whose reply omits collectionList or sends an empty one,
                // getCollectionList returns null.
                if (null != collectionListJA && collectionListJA.length() > 0) {
                    collectionList = new Vector();
                    
                    // Each entry gets its own CollectionInfo. A JSONException from getJSONObject
                    // or from CollectionInfo.parseJson stops the loop and propagates, leaving the
                    // entries added so far in the Vector.
                    for (int i=0; i<collectionListJA.length(); i++) {
                        JSONObject collectionListJO = collectionListJA.getJSONObject(i);
                        CollectionInfo collectionInfo = new CollectionInfo();
                        collectionInfo.parseJson(collectionListJO);
                        collectionList.addElement(collectionInfo);
                    }
                }
            }
        }
    }

    /**
     * This replaces the parsed list outright; later parseJson calls overwrite it only when the
     * reply has a non-empty collectionList.
     */
    public void setCollectionList(Vector collectionList) {
        this.collectionList = collectionList;
    }

    public Vector getCollectionList() {
        return collectionList;
    }
}
