/*
 * Builds the request that calls the OperationManage addCollectionInfo service path. It sends a
 * content type and a Vector of content IDs for the current user, and AddCollectionInfoRsp reads
 * back the IDs that failed. Set contentType and contentIDs before genHttpBody runs.
 */
package com.huawei.musicsdk.request.playlistmgr.addcollectioninfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

public class AddCollectionInfoReq extends BaseRequest {
    private static final String TAG = "AddCollectionInfoReq";

    /**
     * Sent as text. It is 0 when never set, which packs as "0".
     */
    private int contentType;

    private Vector contentIDs;

    public AddCollectionInfoReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addCollectionInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // The object from packRoleJson replaces the empty one and becomes the base of the
                // body. The role keys and userID therefore sit together at the top level.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            // The int becomes a string, so a contentType of 2 is sent as "2".
            bodyJO.put("contentType", String.valueOf(contentType));
            bodyJO.put("contentIDs", contentIDs);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // On any exception the error is logged and the method returns an empty string.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddCollectionInfoRsp();
    }

    /**
     * @return the contentType
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * @param contentType
     *            the contentType to set
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * @return the contentIDs
     */
    public Vector getContentIDs() {
        return contentIDs;
    }

    /**
     * @param contentIDs
     *            the contentIDs to set
     */
    public void setContentIDs(Vector contentIDs) {
        this.contentIDs = contentIDs;
    }

}
