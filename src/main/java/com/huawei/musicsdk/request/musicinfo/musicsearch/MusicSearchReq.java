/*
 * Describes one music-search call. Callers fill the query word, type, search fields, sort fields
 * and sort type through the setters. genHttpBody then starts from JsonPackUtil.packNote with the
 * inherited startNote and noteNo, and adds language info, the current user when there is one, and
 * the five search fields, returning the JSON text. getActionName names the service path, and
 * genActualResponse supplies an empty MusicSearchRsp for the reply.
 */
package com.huawei.musicsdk.request.musicinfo.musicsearch;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class MusicSearchReq extends BaseRequest{
    private static final String TAG = "AssociateQueryReq";

    private String queryword;
    private String type;
    private String searchFields;
    /**
     * Spelled sortFileds here and as the JSON key in genHttpBody, while its accessors are named
     * getSortFields and setSortFields.
     */
    private String sortFileds;
    private String sortType;

    public MusicSearchReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/musicSearch";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
        	JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
        	// The userID entry is added only when getCurUserID returns a value; with no current
        	// user the body simply has no userID key.
        	UserID userID = getCurUserID();
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("queryword", queryword);
            bodyJO.put("type", type);
            bodyJO.put("searchFields", searchFields);
            bodyJO.put("sortFileds", sortFileds);
            bodyJO.put("sortType", sortType);
            
            // Appending happens last, so any exception while packing leaves body empty and the
            // caller gets an empty string, with the error only logged.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new MusicSearchRsp();
    }

    public String getQueryword() {
    	return queryword;
    }
    
    public void setQueryword(String queryword) {
    	this.queryword = queryword;
    }
    
    public String getType() {
    	return type;
    }
    
    public void setType(String type) {
    	this.type = type;
    }
    
    public String getSearchFields() {
    	return searchFields;
    }
    
    public void setSearchFields(String searchFields) {
    	this.searchFields = searchFields;
    }
    
    public String getSortFields() {
    	return sortFileds;
    }
    
    public void setSortFields(String sortFields) {
    	this.sortFileds = sortFields;
    }
    
    public String getSortType() {
    	return sortType;
    }
    
    public void setSortType(String sortType) {
    	this.sortType = sortType;
    }

}
