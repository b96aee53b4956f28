/*
 * Builds the JSON body of a request that renames a play list and sets whether it is shared,
 * targets the editPlayList action, and hands the reply to EditPlayListRsp. playListID,
 * newPlayListName and isShare are read when genHttpBody runs, so they must be set first. The user
 * and role fields come from BaseRequest's current user.
 */
package com.huawei.musicsdk.request.playlistmgr.editplaylist;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * request for editing a play list.<br>
 * 
 */
public class EditPlayListReq extends BaseRequest {
    private static final String TAG = "EditPlayListReq";

    /**
     * play list ID<br>
     */
    private String playListID;

    /**
     * new play list name<br>
     */
    private String newPlayListName;

    /**
     * if share this play list<br>
     * [true/false]<br>
     */
    private boolean isShare;

    public EditPlayListReq(Object invoker, BaseCallback callback) {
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
        return "/pe/restservices/saes_pe/OperationManage/editPlayList";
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

            // With a current user, the role JSON returned by packRoleJson becomes the body and
            // userID is nested in it; without one, the body starts empty.
            if (null != userID) {
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }

            bodyJO.put("playListID", playListID);
            bodyJO.put("newPlayListName", newPlayListName);
            // The boolean goes out as a string flag. If setShare(true) was called, "1" is sent;
            // otherwise "0" is sent. Because isShare starts as false, an edit that never calls
            // setShare still sends "0".
            bodyJO.put("shareFlag", isShare ? "1" : "0");

            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Any exception leaves the buffer empty, so the caller gets an empty string rather
            // than a body that lacks some fields.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new EditPlayListRsp();
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public String getNewPlayListName() {
        return newPlayListName;
    }

    public void setNewPlayListName(String newPlayListName) {
        this.newPlayListName = newPlayListName;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }
}
