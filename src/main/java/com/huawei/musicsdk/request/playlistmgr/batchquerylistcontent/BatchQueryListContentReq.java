package com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Query the list that the song added to request class.
 *
 */
public class BatchQueryListContentReq extends BaseRequest
{
    private static final String TAG = "BatchQueryListContentReq";

    /**
     * This member is the list codes to query, only sent when not empty
     */
    private Vector listCode;

    /**
     * This member is the list type
     */
    private int listType;

    /**
     * constructor for BatchQueryListContentReq
     * 
     * @param invoker
     *            invoker of this request
     * @param callback
     *            callback of this request
     */
    public BatchQueryListContentReq(Object invoker, BaseCallback callback)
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
        return "/pe/restservices/saes_pe/MusicListManage/batchQueryListContent";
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
            // The body starts from the paging fields startNote and noteNo held by BaseRequest, so
            // they must be set before the body is built.
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            // pack login user into the body
            UserID userID = getCurUserID();
            if (null != userID) {
                bodyJO.put("userID", userID.packJson());
            }

            // Language info is always added, whether or not a user is logged in.
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // An empty or null listCode is left out entirely instead of being sent as an empty
            // array.
            if(listCode != null && !listCode.isEmpty())
            {
                bodyJO.put("listCode", this.listCode);
            }

            // listType is sent as a string, for example 3 becomes "3"; when never set it defaults
            // to 0, so "0" is sent.
            bodyJO.put("listType", String.valueOf(this.listType));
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
        return new BatchQueryListContentRsp();
    }

    /**
     * Get listCode method.
     *
     * @return listCode mabe null when it not set before.
     */
    public Vector getListCode()
    {
        return listCode;
    }

    /**
     * Set listCode method.
     *
     * @param listCode
     *            set query list content listCode
     */
    public void setListCode(Vector listCode)
    {
        // The vector is stored by reference, not copied.
        this.listCode = listCode;
    }

    /**
     * Get listType method.
     *
     * @return listType of the query
     */
    public int getListType()
    {
        return listType;
    }

    /**
     * Set listType method.
     *
     * @param listType
     *            set query list content listType
     */
    public void setListType(int listType)
    {
        this.listType = listType;
    }

}
