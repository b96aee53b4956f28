/*
 * Builds the request that calls the OperationManage addPlayList service path. The body carries the
 * new playlist's name together with the current user's role data and ID. AddPlayListRsp reads back
 * the created playlist's ID.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylist;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class AddPlayListReq extends BaseRequest {
    private static final String TAG = "AddPlayListReq";

    private String playListName;

    public AddPlayListReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addPlayList";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // The role JSON replaces the empty object, and userID is then added to it. Without
                // a current user, the body holds only playListName.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("playListName", playListName);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, and the empty buffer is returned.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddPlayListRsp();
    }

    /**
     * @return the playListName
     */
    public String getPlayListName() {
        return playListName;
    }

    /**
     * @param playListName
     *            the playListName to set
     */
    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

}
