/*
 * Parses the bucket-info reply. It reads recordSum into the inherited field and turns each element
 * of "bucketContentList" into a BucketContentInfo, kept in array order in a raw Vector that
 * getBucketContentList returns after parseJson has run.
 */
package com.huawei.musicsdk.request.useroper.querybucketinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BucketContentInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * BaseResponse childclass, used to parse query bucket info params<br>
 */
public class QueryBucketInfoRsp extends BaseResponse {
    /**
     * Holds BucketContentInfo objects and stays null until a non-empty list has been parsed, so
     * callers must check for null rather than for an empty vector.
     */
    private Vector bucketContentList;

    /**
     * parseJson
     * 
     * @param jsonObject
     * @throws JSONException
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("recordSum")) {
                this.recordSum = jsonObject.getInt("recordSum");
            }
            if (jsonObject.has("bucketContentList")) {
                JSONArray bucketContentArry = jsonObject.getJSONArray("bucketContentList");
                // A missing key or an empty array leaves the field untouched, so a reply with zero
                // items yields null, not an empty Vector.
                if (bucketContentArry != null && bucketContentArry.length() > 0) {
                    // A fresh Vector replaces any earlier list, so a second parse that has items
                    // discards the first parse's contents.
                    bucketContentList = new Vector();
                    for (int i = 0; i < bucketContentArry.length(); i++) {
                        JSONObject bucketContentJO = bucketContentArry.getJSONObject(i);
                        BucketContentInfo bucketContentInfo = new BucketContentInfo();
                        // Each element's fields are read by BucketContentInfo itself. If it throws
                        // JSONException, the exception leaves parseJson and stops the loop, but
                        // the elements already added stay in the new Vector.
                        bucketContentInfo.parseJson(bucketContentJO);
                        bucketContentList.addElement(bucketContentInfo);
                    }
                }
            }
        }
    }

    /**
     * getBucketContentList
     * 
     * @return BucketContentList
     */
    public Vector getBucketContentList() {
        return this.bucketContentList;
    }

    /**
     * setBucketContentList
     * 
     * @param bucketContentList
     */
    public void setBucketContentList(Vector bucketContentList) {
        this.bucketContentList = bucketContentList;
    }

    /**
     * toString
     * 
     * @return String
     */
    @Override
    public String toString() {
        // recordSum comes from BaseResponse, and the Vector prints each element through that
        // element's own toString.
        return "QueryBucketInfoRsp [recordSum=" + recordSum + ", bucketContentList=" + bucketContentList +  "]";
    }

}
