/*
 * Builds the request for the playlist query. genHttpBody turns the inherited paging fields
 * startNote and noteNo into a JSON object with JsonPackUtil.packNote, adds the current user's ID
 * when there is one, and returns it as text. genHttpParam returns null, getActionName supplies the
 * endpoint path, and genActualResponse hands the base class a new QueryPlayListRsp to fill from
 * the reply.
 */
package com.huawei.musicsdk.request.playlistmgr.queryplaylist;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * To obtain playlist information.
 */
public class QueryPlayListReq extends BaseRequest {
    private static final String TAG = "QueryCollectionInfoReq";

    /**
     * Constructor.
     *
     * @param invoker sub class object for up application.
     * @param callback normal callback, one callback only.
     */
    public QueryPlayListReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryPlayList";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // startNote and noteNo are inherited from BaseRequest, so set them on this request
            // before the body is built.
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();
            // With no current user the body carries only the paging fields.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            // Appending is the last step in the try block, so a failure before it leaves the
            // buffer empty and the method returns "" instead of throwing.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryPlayListRsp();
    }

}
