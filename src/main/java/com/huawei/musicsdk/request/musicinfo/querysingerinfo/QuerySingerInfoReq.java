/*
 * Builds the body of the singer-info query and names the response type that parses its reply.
 * Callers set the artist letter, artist ID and sort order through the setters. genHttpBody then
 * combines them in one JSON object with the inherited startNote and noteNo values, the current
 * user ID when there is one, and the language info, and returns its text. genActualResponse hands
 * back a fresh QuerySingerInfoRsp for the reply.
 */
package com.huawei.musicsdk.request.musicinfo.querysingerinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Class Request music singer info
 */
public class QuerySingerInfoReq extends BaseRequest {
    private static final String TAG = "QuerySingerInfoReq";

    private String artistLetter;
    private String artistID;
    // order by
    private int orderBy = 1;

    public QuerySingerInfoReq(Object iObs,
                              BaseCallback iListener) {
        super(iObs, iListener);
    }

    @Override
    protected String genHttpParam() {
        // No URL parameters are built here; every field of this request goes in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/querySingerInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        JSONObject bodyJO;
        try {
            // start note
            bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            // user ID, only when present
            UserID userID = getCurUserID();
            // The userID key is left out entirely when no current user is set.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            // lang info
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("artistLetter", artistLetter);
            bodyJO.put("artistID", artistID);
            // The order is sent as a string, so the default of 1 goes out as "1".
            bodyJO.put("orderBy",String.valueOf(orderBy));
            // The buffer is filled only after every put succeeds. If packing throws, the error is
            // logged and an empty string is returned instead of partial JSON.
            body.append(bodyJO.toString());
        } catch (Exception ex) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySingerInfoRsp();
    }

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getArtistLetter() {
        return artistLetter;
    }

    public void setArtistLetter(String artistLetter) {
        this.artistLetter = artistLetter;
    }
}
