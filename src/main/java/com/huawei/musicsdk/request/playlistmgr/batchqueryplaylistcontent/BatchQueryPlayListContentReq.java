package com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Query the list inforiton that the song added to request class.
 *
 */
public class BatchQueryPlayListContentReq extends BaseRequest
{
    private static final String TAG = "BatchQueryPlayListContentReq";

    /**
     * This member is the playlist IDs to query, only sent when not empty
     */
    private Vector playListIDs;

    /**
     * constructor for BatchQueryPlayListContentReq
     * 
     * @param invoker
     *            invoker of this request
     * @param callback
     *            callback of this request
     */
    public BatchQueryPlayListContentReq(Object invoker, BaseCallback callback)
    {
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
        return "/pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent";
    }

    /**
     * Generate HTTP request body
     *
     * @return String return the HTTP request body
     */
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        try {
            // Paging fields startNote and noteNo from BaseRequest seed the body, so they must be
            // set first.
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);

            // pack login user into the body
            UserID userID = getCurUserID();
            // Without a logged-in user no userID is sent; the request still goes out.
            if (null != userID) {
                bodyJO.put("userID", userID.packJson());
            }

            // A null or empty vector omits playListIDs from the body rather than sending an empty
            // array.
            if(playListIDs != null && !playListIDs.isEmpty())
            {
                bodyJO.put("playListIDs", this.playListIDs);
            }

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
        return new BatchQueryPlayListContentRsp();
    }

    /**
     * Get playListIDs method.
     *
     * @return playListIDs mabe null when it not set before.
     */
    public Vector getPlayListIDs()
    {
        return playListIDs;
    }

    /**
     * Set playListIDs method.
     *
     * @param playListIDs
     *            set query list content playListIDs
     */
    public void setPlayListIDs(Vector playListIDs)
    {
        // The caller's vector is kept by reference.
        this.playListIDs = playListIDs;
    }

}
