/*
 * Parses the feedback-query reply into recordSum and a typed Vector holding one FeedbackInfo per
 * element of "feedBackInfoList", in array order. Callers read the list back through
 * getFeedbackList.
 */
package com.huawei.musicsdk.request.useroper.queryfeedbackinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.FeedbackInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * BaseResponse subclass, parse the feedback info returned by the API<br>
 */
public class QueryFeedbackInfoRsp extends BaseResponse {

    /**
     * Package-private and null until a non-empty list is parsed. Only parseJson or code in the
     * same package fills it.
     */
    Vector<FeedbackInfo> feedbackList;

    /**
     * getFeedbackList
     * 
     * @return FeedbackList
     */
    public Vector<FeedbackInfo> getFeedbackList() {
        return feedbackList;
    }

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
            // The lookup uses this exact key spelling. A reply that uses any other spelling leaves
            // feedbackList null.
            if (jsonObject.has("feedBackInfoList")) {
                JSONArray commentListJA = jsonObject.getJSONArray("feedBackInfoList");
                // An empty array also leaves feedbackList null rather than empty.
                if (commentListJA != null && commentListJA.length() > 0) {
                    feedbackList = new Vector<FeedbackInfo>();
                    for (int i = 0; i < commentListJA.length(); i++) {
                        JSONObject feedListJO = commentListJA.getJSONObject(i);
                        FeedbackInfo feedbackInfo = new FeedbackInfo();
                        // If FeedbackInfo throws while parsing an element, the loop stops and the
                        // entries added before it stay in the list.
                        feedbackInfo.parseJson(feedListJO);
                        feedbackList.addElement(feedbackInfo);
                    }
                }
            }
        }
    }

}
