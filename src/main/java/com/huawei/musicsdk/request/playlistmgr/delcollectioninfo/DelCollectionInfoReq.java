package com.huawei.musicsdk.request.playlistmgr.delcollectioninfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Delete collection info request class.
 *
 */
public class DelCollectionInfoReq extends BaseRequest
{
    private static final String TAG = "DelCollectionInfoReq";

    /**
     * This member is content type
     *
     */
    private int contentType;

    /**
     * This member is the IDs of the content to delete
     *
     */
    private Vector contentIDs;

    /**
     * Get contentType method.
     *
     * @return contentType of the content to delete
     */
    public int getContentType()
    {
        return contentType;
    }

    /**
     * Set contentType method.
     *
     * @param contentType
     *            set delete collection info contentType
     */
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    /**
     * Get contentIDs method.
     *
     * @return contentIDs mabe null when it not set before.
     */
    public Vector getContentIDs()
    {
        return contentIDs;
    }

    /**
     * Set contentIDs method.
     *
     * @param contentIDs
     *            set delete collection info contentIDs
     */
    public void setContentIDs(Vector contentIDs)
    {
        this.contentIDs = contentIDs;
    }

    /**
     * constructor for DelCollectionInfoReq
     * 
     * @param invoker
     *            invoker of this request
     * @param callback
     *            callback of this request
     */
    public DelCollectionInfoReq(Object invoker, BaseCallback callback)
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
        return "/pe/restservices/saes_pe/OperationManage/delCollectionInfo";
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
            // Starts empty; replaced below by the role object when a user is present.
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                // pack role into json
                bodyJO = userID.packRoleJson();
                // pack user into json
                bodyJO.put("userID", userID.packJson());
            }
            // contentType is put as a number, unlike listType elsewhere which is sent as a string;
            // unset means 0.
            bodyJO.put("contentType", this.contentType);
            // contentIDs is put even when null or empty, unlike the batch query requests that omit
            // empty vectors.
            bodyJO.put("contentIDs", this.contentIDs);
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
        return new DelCollectionInfoRsp();
    }
}
