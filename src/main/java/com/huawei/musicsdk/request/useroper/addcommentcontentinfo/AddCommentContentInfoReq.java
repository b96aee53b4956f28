/*
 * Builds the JSON body for the addCommentContentInfo operation: the current user's identity,
 * language info from JsonPackUtil, the target content's type and ID, a score and the comment text.
 * Callers set the four fields through the setters, then genHttpBody reads them into a single JSON
 * string, and genActualResponse pairs the request with AddCommentContentInfoRsp.
 */
package com.huawei.musicsdk.request.useroper.addcommentcontentinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class AddCommentContentInfoReq extends BaseRequest {

    private static final String TAG = "AddCommentContentInfoReq";

    private int contentType;

    private String contentID;

    private int commentScore;

    private String commentContent;

    public AddCommentContentInfoReq(Object tag, BaseCallback callback) {
        super(tag, callback);

    }

    protected String genHttpParam() {
        return null;
    }

    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addCommentContentInfo";
    }

    /**
     * When getCurUserID returns a user, the object from packRoleJson becomes the body and the user
     * ID is nested under "userID"; every later put depends on that object already being in place.
     * Any exception is logged and yields an empty string, since the text is appended only after
     * all puts succeed.
     */
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // contentType is sent as a string here, unlike commentScore: a value of 2 goes out as
            // "2".
            bodyJO.put("contentType", String.valueOf(contentType));
            bodyJO.put("contentID", contentID);

            // Sent as a number with no range check; an int field never set stays 0.
            bodyJO.put("commentScore", commentScore);
            bodyJO.put("commentContent", commentContent);

            body.append(bodyJO.toString());
        } catch (RuntimeException rte) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", rte);
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    protected BaseResponse genActualResponse() {
        return new AddCommentContentInfoRsp();
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
