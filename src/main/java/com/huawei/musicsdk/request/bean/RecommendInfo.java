/*
 * Gson fills the schema id and a list of items, each of which holds a single string id.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the recommendation reply: the schema that chose the items and the items, whose
 * item_id_1 is a music code.
 */
public class RecommendInfo {

    @SerializedName("schema_id")
    private String schemaId;

    @SerializedName("items")
    private List<RecommendBean> items;

    public String getSchemaId() {
        return schemaId;
    }

    public List<RecommendBean> getItems() {
        // null when the reply has no "items" key, and not an empty list.
        return items;
    }

    /**
     * One recommended item.
     */
    public static class RecommendBean {
        /**
         * The JSON key ends in "_1". Gson maps no other item keys, so the model drops them.
         */
        @SerializedName("item_id_1")
        private String itemId1;

        public String getItemId1() {
            return itemId1;
        }
    }
}
