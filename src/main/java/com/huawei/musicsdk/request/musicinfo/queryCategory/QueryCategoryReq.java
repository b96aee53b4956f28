/*
 * Builds the JSON body for a category lookup and names QueryCategoryRsp as the parser of the
 * reply. A caller creates the request with its caller object and callback and sets the content
 * type and the two ordering strings. The base request then takes the action path, the body from
 * genHttpBody and a fresh response from genActualResponse. The fields are read only when the body
 * is generated, so they must be set before that.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategory;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * Query Music Catalog Info Request
 *
 */
public class QueryCategoryReq extends BaseRequest{
	
    /** Log Tag **/
    private static final String TAG = "QueryCategoryReq";

    /** ContentType for Catalog Info **/
    private String categoryContentType;

    /** Result order type **/
    private String orderType;

    /** Result order by parameter **/
    private String orderBy;

	public QueryCategoryReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }
	
	@Override
	protected String genHttpParam() {
		// No query string is built; every parameter travels in the JSON body.
		return null;
	}
	
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryCategory";
    }

    @Override
	public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            // The body starts from the inherited startNote and noteNo values, so these must be set
            // before the body is generated.
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            
            UserID userID = getCurUserID();
            // With no current user the userID key is left out rather than sent empty.
            if(userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            
            // The strings are put as given, with no empty check.
            bodyJO.put("categoryContentType", categoryContentType);
            bodyJO.put("orderType", orderType);
            bodyJO.put("orderBy", orderBy);
            body.append(bodyJO.toString());
            
        } catch (Exception e) {
            // A packing failure is only logged. The buffer is returned as it stood, which is empty
            // if the failure came before the append.
            Logger.e(TAG,"genHttpBody, pack JSON body exception: ", e);
        }
        
		return body.toString();
	}
	
	@Override
    protected BaseResponse genActualResponse() {
        return new QueryCategoryRsp();
    }

    public String getCategoryContentType() {
        return categoryContentType;
    }

    public void setCategoryContentType(String categoryContentType) {
        this.categoryContentType = categoryContentType;
    }
    

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

}
