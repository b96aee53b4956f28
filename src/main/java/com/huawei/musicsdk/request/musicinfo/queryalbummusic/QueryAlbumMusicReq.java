/*
 * Builds the JSON body that asks for the tracks of one album and names QueryAlbumMusicRsp as the
 * parser of the reply. The body holds the inherited paging values, the current user when there is
 * one, language info and the album code. The code must be set before the base request asks for the
 * body.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbummusic;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * query album music info 
 *
 */
public class QueryAlbumMusicReq extends BaseRequest{

    /** Log Tag **/
    private static final String TAG = "QueryAlbumMusicReq";

    /** Album Code **/
    private String albumCode;


    public QueryAlbumMusicReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }
    
    @Override
    protected String genHttpParam() {
        // No query string is built; the album code goes in the body.
        return null;
    }
    
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic";
    }

    @Override
	public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            
            UserID userID = getCurUserID();
            if(userID != null) {
                // This key is left out entirely when no user is current.
                bodyJO.put("userID", userID.packJson());
            }
            
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            
            // The album code is put without a null or empty check.
            bodyJO.put("albumCode", albumCode);
            
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // A packing failure is only logged. The method then returns whatever was appended,
            // which is an empty string if the failure came first.
            Logger.e(TAG,"genHttpBody, pack JSON body exception: ", e);
        }
        
		return body.toString();
	}
	
	@Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumMusicRsp();
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }


}
