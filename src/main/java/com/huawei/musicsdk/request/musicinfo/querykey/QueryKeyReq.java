/*
 * Builds the keyword query request. The caller sets type and queryword, genHttpBody wraps them
 * with language info in a JSON object, and genActualResponse returns the QueryKeyRsp used to read
 * the reply. Unlike the other requests here, the body starts from an empty JSONObject instead of
 * JsonPackUtil.packNote, so it carries no startNote or noteNo values.
 */
package com.huawei.musicsdk.request.musicinfo.querykey;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.tools.json.JSONObject;

/**
 * 关键字查询请求消息
 */
public class QueryKeyReq extends BaseRequest
{
    /**
     * 初始化LOG使用的tag
     */
    private static final String TAG = "QueryKeyReq";
    
    /**
     * 类型
     */
    private String type;
    
    /**
     * 查询关键字
     */
    private String queryword;
    
    /**
     * 构造函数
     * @param invoker
     * @param callback
     */
    public QueryKeyReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }
    
    /**
     * 生成HTTP协议的参数
     * @return
     */
    @Override
    protected String genHttpParam()
    {
        // Returns null because there are no query parameters; type and queryword go only in the
        // body.
        return null;
    }
    
    /**
     * 获取协议中的用户行为名称
     * @return
     */
    @Override
    protected String getActionName()
    {
        // Relative REST path under the MusicProductManage service for this query.
        return "/pe/restservices/saes_pe/MusicProductManage/querykey";
    }
    
    /**
     * 生成请求内容
     * @return
     */
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject bodyJO = new JSONObject();
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("type", type);
            bodyJO.put("queryword", queryword);
            // Nothing is appended before this line, so an exception in any put leaves the result
            // as an empty string once it is logged.
            body.append(bodyJO.toString());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }
    
    /**
     * 为实际响应使用生成真实的消息
     * @return
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        // A new, empty response object is returned on each call.
        return new QueryKeyRsp();
    }
    
    /**
     * @return 返回 类型
     */
    public String getType()
    {
        return type;
    }
    
    /**
     * @param 对type进行赋值
     */
    public void setType(String type)
    {
        this.type = type;
    }
    
    /**
     * @return 返回 查询关键字
     */
    public String getQueryword()
    {
        return queryword;
    }
    
    /**
     * @param 对queryword进行赋值
     */
    public void setQueryword(String queryword)
    {
        this.queryword = queryword;
    }
    
}
