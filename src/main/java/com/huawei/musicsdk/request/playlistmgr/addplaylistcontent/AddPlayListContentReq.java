package com.huawei.musicsdk.request.playlistmgr.addplaylistcontent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Add playlist content request class
 *
 */
public class AddPlayListContentReq extends BaseRequest
{
    private static final String TAG = "AddPlayListContentReq";

    /**
     * This member is the ListID of the playlist
     */
    private String playListID;

    /**
     * This member is the content to be added to the playlist
     */
    private Vector playListContents;

    /**
     * constructor for AddPlayListContentReq
     * 
     * @param invoker
     *            invoker of this request
     * @param callback
     *            callback of this request
     */
    public AddPlayListContentReq(Object invoker, BaseCallback callback)
    {
        // Invoker and callback are handed unchanged to BaseRequest.
        super(invoker, callback);
    }

    /**
     * Generate HTTP request parameters
     *
     * @return String always null, this request has no parameters
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    /**
     * Get HTTP request action name
     *
     * @return String return the HTTP request action name
     */
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/addPlayListContent";
    }

    /**
     * Generate HTTP request body
     *
     * @return String return the HTTP request body
     */
    @Override
    public String genHttpBody()
    {
        // The body is built into a buffer that stays empty if packing throws, so a failure yields
        // an empty string rather than null.
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            // packRoleJson replaces the empty object, so the role fields and userID come first;
            // with no user, only the playlist fields are sent.
            if (null != userID) {
                // pack role into json
                bodyJO = userID.packRoleJson();
                // pack user into json
                bodyJO.put("userID", userID.packJson());
            }
            // Both fields are put even when unset; whether a null value is dropped or kept depends
            // on the JSON library.
            bodyJO.put("playListID", this.playListID);
            bodyJO.put("playListContents", this.playListContents);
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * Generate actual HTTP response
     *
     * @return {@link BaseResponse}
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddPlayListContentRsp();
    }

    /**
     * Get playListID
     *
     * @return String return playListID
     */
    public String getPlayListID()
    {
        return playListID;
    }

    /**
     * Set playListID
     *
     * @param playListID
     *            add content playListID
     */
    public void setPlayListID(String playListID)
    {
        this.playListID = playListID;
    }

    /**
     * Get playListContents
     *
     * @return Vector return playListContents
     */
    public Vector getPlayListContents()
    {
        return playListContents;
    }

    /**
     * Set playListContents
     *
     * @param playListContents
     *            add content playListContents
     */
    public void setPlayListContents(Vector playListContents)
    {
        // The vector is stored by reference, so later changes by the caller show up in the next
        // body built.
        this.playListContents = playListContents;
    }

}
