/*
 * Builds the request that queries sales information through the SalesManage querySalesInfo action.
 * A caller sets a promotion type and a start and end time, and genHttpBody places them in a JSON
 * body after a langInfo object from JsonPackUtil.packLangInfo. No user ID is sent, unlike the
 * UserManage requests. genActualResponse supplies a QuerySalesInfoRsp, which turns the reply's
 * buketSalesInfos array into objects.
 */
package com.huawei.musicsdk.request.market.querysalesinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.tools.json.JSONObject;

public class QuerySalesInfoReq extends BaseRequest {
    private static final String TAG = "QuerySalesInfoReq";
    
    private String promotionType;
    /**
     * Both times are plain strings that are sent unchanged, and no format or ordering between
     * start and end is checked here.
     */
    private String userStartTime;
    private String userEndTime;
    

    public QuerySalesInfoReq(Object userData, BaseCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }
    
    /**
     * get promotionType
     * 
     * @return the promotionType
     */
    
    public String getPromotionType() {
        return promotionType;
    }

    /**
     * set promotionType
     *
     * @param promotionType the promotionType to set
     */
    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * get userStartTime
     * 
     * @return the userStartTime
     */
    public String getUserStartTime() {
        return userStartTime;
    }

    /**
     * set userStartTime
     * 
     * @param userStartTime the userStartTime to set
     */
    public void setUserStartTime(String userStartTime) {
        this.userStartTime = userStartTime;
    }

    /**
     * get userEndTime
     * 
     * @return the userEndTime
     */
    public String getUserEndTime() {
        return userEndTime;
    }

    /**
     * set userEndTime
     * 
     * @param userEndTime the userEndTime to set
     */
    public void setUserEndTime(String userEndTime) {
        this.userEndTime = userEndTime;
    }


    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SalesManage/querySalesInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            // The body starts from a fresh object rather than a user's role JSON, so the language
            // info and the three query fields are all it contains.
            JSONObject bodyJO = new JSONObject();
            
            // langInfo
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            
            // promotion Type
            bodyJO.put("promotionType", promotionType);
            
            // userStartTime
            bodyJO.put("userStartTime", userStartTime);
            
            // userEndTime
            bodyJO.put("userEndTime", userEndTime);
            
            // This append runs only after every put succeeds, so a failure at any step leaves the
            // body empty.
            body.append(bodyJO.toString());
            
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySalesInfoRsp();
    }
}
