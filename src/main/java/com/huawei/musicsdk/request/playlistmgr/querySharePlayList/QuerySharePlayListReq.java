/*
 * Builds the JSON body that queries shared play lists through the querySharePlayList action, and
 * QuerySharePlayListRsp parses the reply into PlayListInfo objects. Unlike the delete and edit
 * requests, the body starts from JsonPackUtil.packNote, built from the inherited startNote and
 * getNoteNo(), and the user is added only as a nested userID without role fields. The sort is set
 * by orderBy and orderType, and orderType is 2 unless setOrderType changes it.
 */
package com.huawei.musicsdk.request.playlistmgr.querySharePlayList;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * request for querying shared play lists.<br>
 * 
 */
public class QuerySharePlayListReq extends BaseRequest {
    private static final String TAG = "QuerySharePlayListReq";
    
    /**
     * play list ID<br>
     */
    private String playListID;
    
    /**
     * order by field<br>
     */
    private String orderBy;
    
    /**
     * order type<br>
     * default value: 2<br>
     */
    private int orderType = 2;

    public QuerySharePlayListReq(Object invoker, BaseCallback callback) {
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
        return "/pe/restservices/saes_pe/OperationManage/querySharePlayList";
    }

    /**
     * generate HTTP body.<br>
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            // packNote supplies the starting object, so the fields added below sit next to
            // whatever it packs from startNote and getNoteNo().
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, getNoteNo());
            UserID userID = getCurUserID();

            if (null != userID) {
                // Only the nested userID is added here, with no role JSON. With no current user,
                // the body has no user field at all.
                bodyJO.put("userID", userID.packJson());
            }

            bodyJO.put("playListID", playListID);
            bodyJO.put("orderBy", orderBy);
            // orderType is sent as a string: the default 2 goes out as "2", and after
            // setOrderType(1) it goes out as "1". orderBy is put as it was set, whatever its
            // value.
            bodyJO.put("orderType", String.valueOf(orderType));

            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySharePlayListRsp();
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
