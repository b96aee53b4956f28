/*
 * Builds the JSON body for an album search and names QueryAlbumRsp as the parser of its reply. The
 * body combines the inherited paging values, the current user if any, language info, the album
 * code, optional singer and style filters and the two ordering numbers. Setters must be called
 * before the base request asks for the body, since the fields are read only then. The ordering
 * numbers start at 7 and 2 when never set.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbum;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * Request to query album info
 *
 */
public class QueryAlbumReq extends BaseRequest{
    
    /** Log Tag **/
    private static final String TAG = "QueryAlbumReq";

    /** Album Code to Query **/
    private String albumCode;

    /** Album Singer to Query **/
    private String albumSinger;

    /** Music Style to Query **/
    private String musicStyle;

    /** Order By **/
    private int orderBy = 7;

    /** Order Type **/
    private int orderType = 2;

    public QueryAlbumReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }
    
    @Override
    protected String genHttpParam() {
        // Returns null because all search criteria are in the body, not the query string.
        return null;
    }
    
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryAlbum";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            
            UserID userID = getCurUserID();
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            // Language info is added on every call, whatever else is set.
            bodyJO.put("langInfo", langInfoJO);
            
            // The album code is put even when it is null or empty; only the singer and style are
            // checked.
            bodyJO.put("albumCode", albumCode);
            
            // single values are sent as one-element lists
            if (!StringUtil.isNullOrEmpty(albumSinger)) {
                // Only a non-empty singer reaches this point, and a null or empty one leaves the
                // albumSingers key out of the body.
                Vector albumSingers = new Vector();
                albumSingers.addElement(albumSinger);
                bodyJO.put("albumSingers", albumSingers);
            }
            
            // As with the singer, a null or empty style leaves the musicStyles key out of the
            // body.
            if (!StringUtil.isNullOrEmpty(musicStyle)) {
                Vector musicStyles = new Vector();
                musicStyles.addElement(musicStyle);
                bodyJO.put("musicStyles", musicStyles);
            }
            
            // Both ordering keys are always present; with the defaults, orderBy 7 and orderType 2
            // become the strings "7" and "2".
            bodyJO.put("orderBy", String.valueOf(orderBy));
            bodyJO.put("orderType", String.valueOf(orderType));
            
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so an empty string is returned when packing
            // fails before the append.
            Logger.e(TAG,"genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }
    
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumRsp();
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public String getAlbumSinger() {
        return albumSinger;
    }

    public void setAlbumSinger(String albumSinger) {
        this.albumSinger = albumSinger;
    }

    public String getMusicStyle() {
        return musicStyle;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

}
