/*
 * Parses the comment-query reply. recordSum goes into the inherited field, and each element of
 * "commentList" becomes a CommentInfo in a raw Vector, in array order, which getCommentList
 * returns after parseJson has run.
 */
package com.huawei.musicsdk.request.useroper.querycommentcontentinfo;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * BaseResponse childclass, used to parse query comment info params<br>
 */
public class QueryCommentContentInfoRsp extends BaseResponse {
    /**
     * Holds CommentInfo elements and stays null until a reply with at least one comment is parsed.
     */
    private Vector commentList;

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
            if (jsonObject.has("commentList")) {
                JSONArray commentListJA = jsonObject.getJSONArray("commentList");
                // A missing key or an empty array leaves commentList unchanged, so a reply with no
                // comments makes getCommentList return null on a fresh response.
                if (commentListJA != null && commentListJA.length() > 0) {
                    // A new Vector replaces any earlier list, so a repeated parse that has items
                    // drops the old comments.
                    commentList = new Vector();
                    for (int i = 0; i < commentListJA.length(); i++) {
                        JSONObject commentListJO = commentListJA.getJSONObject(i);
                        CommentInfo commentInfo = new CommentInfo();
                        // Field reading is left to CommentInfo. If it throws, the comments already
                        // added remain in the new Vector.
                        commentInfo.parseJson(commentListJO);
                        commentList.addElement(commentInfo);
                    }
                }
            }
        }
    }
    
    /**
     * getCommentList
     * 
     * @return CommentList
     */
    public Vector getCommentList() {
        return this.commentList;
    }

    /**
     * setCommentList
     * 
     * @param commentList
     */
    public void setCommentList(Vector commentList) {
        this.commentList = commentList;
    }

    /**
     * toString
     * 
     * @return String
     */
    @Override
    public String toString() {
        return "QueryCommentContentInfoRsp [recordSum=" + recordSum + ", commentList=" + commentList +  "]";
    }
}
