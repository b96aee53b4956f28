/*
 * Builds the JSON body that asks the server for recommended content of a given eventCode and
 * offerID, and supplies QueryRecommendRsp to parse the reply. When a current user exists, the body
 * starts from that user's role JSON with the user ID added; otherwise it starts as an empty
 * object. Language info, eventCode and offerID are then added to whichever root was chosen. No URL
 * parameters are sent.
 */
package com.huawei.musicsdk.request.musicinfo.queryrecommend;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * 查询推荐内容请求实体类
 * 
 * 
 */
public class QueryRecommendReq extends BaseRequest
{
    /**
     * TAG，用于打印日志
     */
    private static final String TAG = "QueryRecommendReq";

    /**
     * 内容类型eventCode
     */
    private String eventCode;

    /**
     * 内容类型下签约ID
     */
    private String offerID;

    /**
     * 构造函数，需要使用者传入请求ID参数和数据回调参数
     * 
     * @param requestId 请求ID
     * @param cb 数据返回回调
     */
    public QueryRecommendReq(Object requestId, BaseCallback cb)
    {
        super(requestId, cb);
    }

    /**
     * 获取业务action
     * 
     */
    protected String getActionName()
    {
        // Relative path of the recommendation query operation.
        return "/pe/restservices/saes_pe/MusicProductManage/queryRecommend";
    }

    /**
     * 生成HTTP URL参数
     * 
     * @return HTTP URL参数
     */
    protected String genHttpParam()
    {
        return null;
    }

    /**
     * 生成HTTP Body体
     * 
     * @return HTTP Body体
     */
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        try
        {
            // 请求数据根对象，JSON对象
            JSONObject rootJO = new JSONObject();

            // userID JSON对象
            UserID userID = getCurUserID();
            // With a user, the empty object is replaced by the role JSON, and every later put adds
            // to that object. Without a user, the body carries only langInfo, eventCode and
            // offerID.
            if (userID != null)
            {
                rootJO = userID.packRoleJson();
                rootJO.put("userID", userID.packJson());
            }

            // langInfo is added after the user block so it lands in whichever root object is in
            // use.
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            rootJO.put("langInfo", langInfoJO);

            // 内容类型eventCode项
            rootJO.put("eventCode", eventCode);

            // 内容类型下签约ID项
            rootJO.put("offerID", offerID);

            // Appended only after every put succeeded, so an exception leaves the returned body
            // empty.
            body.append(rootJO.toString());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    /**
     * 生成实际的响应数据对象
     * 
     * @return 实际的响应数据对象
     */
    protected BaseResponse genActualResponse()
    {
        // Supplies the response type that parses the reply to this action.
        return new QueryRecommendRsp();
    }

    public String getEventCode()
    {
        return eventCode;
    }

    public void setEventCode(String eventCode)
    {
        this.eventCode = eventCode;
    }

    public String getOfferID()
    {
        return offerID;
    }

    public void setOfferID(String offerID)
    {
        this.offerID = offerID;
    }

}
