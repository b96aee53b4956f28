/*
 * Builds the JSON body of a request that removes entries from the play list named by playListID,
 * targets the delPlayListContent action, and hands the reply to DelPlayListContentRsp. Both
 * playListID and playListContents are read only when genHttpBody runs, so they must be set
 * beforehand. The user and role fields come from BaseRequest's current user, packed the same way
 * as in the other play list requests.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylistcontent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * request for deleting a play list content.<br>
 * 
 */
public class DelPlayListContentReq extends BaseRequest {
    private static final String TAG = "AddPlayListContentReq";

    /**
     * play list ID<br>
     */
    private String playListID;

    /**
     * play list content list<br>
     * <br>
     * type: Vector<br>
     */
    private Vector playListContents;

    public DelPlayListContentReq(Object invoker, BaseCallback callback) {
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
        return "/pe/restservices/saes_pe/OperationManage/delPlayListContent";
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

            // When a user is present, the role JSON becomes the body itself and userID is nested
            // inside it; with no user, only playListID and playListContents are sent.
            if (null != userID) {
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }

            bodyJO.put("playListID", playListID);
            // The Vector is passed to put as it stands, with no per-element conversion here, so
            // its JSON form depends on what the JSON library does with Vector and with the element
            // types the caller stored.
            bodyJO.put("playListContents", playListContents);

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelPlayListContentRsp();
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public Vector getPlayListContents() {
        return playListContents;
    }

    public void setPlayListContents(Vector playListContents) {
        this.playListContents = playListContents;
    }
}
