/*
 * Builds the JSON body of a request that deletes the play list named by playListID, targets the
 * delPlayList action, and hands the reply to DelPlayListRsp, which reads no fields of its own.
 * Callers set playListID before the body is generated, because genHttpBody reads it together with
 * the current user taken from BaseRequest.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylist;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * request for deleting a play list.<br>
 * 
 */
public class DelPlayListReq extends BaseRequest {
    private static final String TAG = "DelPlayListReq";
    
    /**
     * play list ID<br>
     */
    private String playListID;

    public DelPlayListReq(Object invoker, BaseCallback callback) {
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
        return "/pe/restservices/saes_pe/OperationManage/delPlayList";
    }

    /**
     * generate HTTP body.<br>
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            
            // With a current user the body is replaced by the object packRoleJson returns, and the
            // nested userID goes into it, so the empty object made above is sent only when
            // getCurUserID returns null.
            if (null != userID) {
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }

            bodyJO.put("playListID", playListID);

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelPlayListRsp();
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }
}
