/*
 * Builds the JSON body that queries collection info through the queryCollectionInfo action, and
 * QueryCollectionInfoRsp parses the reply into CollectionInfo objects. The body starts from
 * JsonPackUtil.packNote, built from the inherited startNote and noteNo. To that it adds the
 * current user's nested userID, the language info from JsonPackUtil.packLangInfo, and contentType.
 */
package com.huawei.musicsdk.request.playlistmgr.querycollectioninfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * request for querying collection info.<br>
 * 
 */
public class QueryCollectionInfoReq extends BaseRequest {
    private static final String TAG = "QueryCollectionInfoReq";
    
    /**
     * content type<br>
     */
    private int contentType;
    
    public QueryCollectionInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }
    
    @Override
    protected String genHttpParam() {
        // nothing to add
        return null;
    }

    /**
     * return action name.<br>
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryCollectionInfo";
    }

    /**
     * generate HTTP body.<br>
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            // Here packNote reads the inherited noteNo field directly, whereas the shared play
            // list query calls getNoteNo().
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();

            if (null != userID) {
                // No role JSON is merged here; a missing current user simply leaves userID out of
                // the body.
                bodyJO.put("userID", userID.packJson());
            }
            
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // contentType is an int that is never initialised, so a request built without
            // setContentType sends "0". After setContentType(2) it sends "2".
            bodyJO.put("contentType", String.valueOf(contentType));

            body.append(bodyJO.toString());
        } catch (Exception e) {
            // On any exception, the log records it and the method returns an empty string, because
            // the append is the final step.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryCollectionInfoRsp();
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
