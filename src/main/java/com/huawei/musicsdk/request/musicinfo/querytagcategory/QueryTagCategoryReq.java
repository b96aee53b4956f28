/*
 * Builds the body of the tag-category query and names the response type that parses its reply.
 * Callers set the query type and category name through the setters. genHttpBody then packs them
 * with the inherited startNote and noteNo values, the current user ID when present, and the
 * language info into one JSON object and returns its text. genActualResponse supplies a fresh
 * QueryTagCategoryRsp.
 */
package com.huawei.musicsdk.request.musicinfo.querytagcategory;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Class Request Query Music tag
 */
public class QueryTagCategoryReq extends BaseRequest {
    private static final String TAG = "QueryTagCategoryReq";

    private int queryType;
    private String tagCategoryName;

    public QueryTagCategoryReq(Object iObs,
                               BaseCallback iListener) {
        super(iObs, iListener);
    }

    @Override
    protected String genHttpParam() {
        // No URL parameters are built; all fields travel in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/TagManage/queryTagCategory";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        JSONObject bodyJO;
        try {
            // start note
            bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            // user ID, only when present
            UserID userID = getCurUserID();
            // Without a current user the userID key is simply not sent.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            // lang info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            // queryType is sent as a JSON number, unlike orderBy in the singer request, and an
            // unset value goes out as 0.
            bodyJO.put("queryType", queryType);
            bodyJO.put("tagCategoryName", tagCategoryName);
            // The text is appended only after all puts succeed, so a packing failure is logged and
            // yields an empty string.
            body.append(bodyJO.toString());
        } catch (Exception ex) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryTagCategoryRsp();
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getTagCategoryName() {
        return tagCategoryName;
    }

    public void setTagCategoryName(String tagCategoryName) {
        this.tagCategoryName = tagCategoryName;
    }
}
