/*
 * Builds the paged JSON request for comments on one content item and names
 * QueryCommentContentInfoRsp as the reply parser. The paging values startNote and noteNo come from
 * BaseRequest and seed the body through JsonPackUtil.packNote. The caller must set contentType and
 * contentID with the setters before the body is built, because genHttpBody reads both fields only
 * then.
 */
package com.huawei.musicsdk.request.useroper.querycommentcontentinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * BaseRequest childclass, to query comment info<br>
 * 
 */
public class QueryCommentContentInfoReq extends BaseRequest {
    private static final String TAG = "AddCommentContentInfoReq";
    /**
     * A numeric type that is sent as text. If it is never set it stays 0 and goes out as "0".
     */
    private int contentType;
    private String contentID;
    
    /**
     * @param invoker
     *            &ndash; invoker Object from upper API<br>
     */
    public QueryCommentContentInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    /**
     * genHttpParam
     * 
     * @return Http parameters
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    /**
     * getActionName
     * 
     * @return Action Name
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryCommentContentInfo";
    }

    /**
     * genHttpBody
     * 
     * @return http body
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // The paging fields form the base object and every later put adds to it, so this step
            // has to come first.
            JSONObject bodyJO = JsonPackUtil.packNote(super.startNote, super.noteNo);
            UserID userID = super.getCurUserID();
            // When there is no current user, the "userID" field is omitted and the rest of the
            // body is still built.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // The number is converted to a string, so a type of 3 is sent as "3" rather than as a
            // JSON number.
            bodyJO.put("contentType", String.valueOf(contentType));
            bodyJO.put("contentID", contentID);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Nothing has been appended when an exception reaches this point, so an empty string
            // is returned instead of partial JSON.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * genActualResponse
     * 
     * @return QueryCommentContentInfoRsp
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryCommentContentInfoRsp();
    }
    
    /**
     * 获取分类类型
     * @return 类型
     */
    public int getContentType() {
        return contentType;
    }
    /**
     * 设置分类类型
     * @param contentType 类型
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
    /**
     * 获取被评论对象ID
     * @return ID
     */
    public String getContentID() {
        return contentID;
    }
    /**
     * 设置被评论对象ID
     * @param contentID ID
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }
}
