/*
 * Builds the JSON body for a request that asks the server for a music download URL, and names
 * QueryMusicDownURLRsp as the object that parses the reply. The caller creates it with a request
 * ID and callback, then sets the transaction ID, URL type, provision code, quality type and path
 * way through the setters. genHttpBody reads those fields when it is called, so all setters must
 * run before it. Both int fields default to 1 and pathWay defaults to "1", so values left unset
 * are still sent. The ints are sent as decimal strings.
 */
package com.huawei.musicsdk.request.musicinfo.querymusicdownurl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询音乐下载URL请求类
 * 
 * 
 */
public class QueryMusicDownURLReq extends BaseRequest
{

    /**
     * TAG
     */
    private static final String TAG = "QueryMusicDownURLReq";

    /**
     * 交易标识
     */
    private String transactionID;

    /**
     * URL类型
     */
    private int urlType = 1;

    /**
     * 产品ID
     */
    private String provisionCode;

    /**
     * 质量
     */
    private int qualityType = 1;

    /**
     * 访问通道
     */
    private String pathWay = "1";

    /**
     * 构造函数，需要使用者传入请求ID参数和数据回调参数
     * 
     * @param requestId 请求ID
     * @param cb 数据返回回调
     */
    public QueryMusicDownURLReq(Object requestId, BaseCallback cb)
    {
        super(requestId, cb);
    }

    /**
     * 获取业务action
     * 
     */
    protected String getActionName()
    {
        // Relative path that names the download URL operation; this differs for each request
        // class.
        return "/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL";
    };

    /**
     * 生成HTTP URL参数
     * 
     * @return HTTP URL参数
     */
    protected String genHttpParam()
    {
        // No query string is produced, so every parameter of this request travels in the JSON
        // body.
        return null;
    }

    /**
     * 生成HTTP Body体
     * 
     * @return HTTP Body体
     */
    public String genHttpBody()
    {
        // If any step in the try block throws, the error is logged and the still-empty buffer is
        // returned. The caller then gets "" rather than a partial body.
        StringBuffer body = new StringBuffer();
        try
        {
            // 请求数据根对象，JSON对象
            JSONObject rootJO = new JSONObject();

            // langInfo项的JSON对象
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            rootJO.put("langInfo", langInfoJO);

            // userID项JSON对象
            UserID userID = getCurUserID();
            // When there is no current user, the userID key is left out rather than sent as null.
            if (userID != null)
            {
                rootJO.put("userID", userID.packJson());
            }

            // transactionID项
            rootJO.put("transactionID", transactionID);

            // urlType项
            rootJO.put("urlType", String.valueOf(urlType));

            // provisionCodes项
            Vector provisionCodes = new Vector();
            // provisionCodes is sent as an array in every successful build. With no provision code
            // set it is empty; otherwise it holds exactly that one code, e.g. ["P1"].
            if (provisionCode != null)
            {
                provisionCodes.addElement(provisionCode);
            }
            rootJO.put("provisionCodes", provisionCodes);

            // qualityType项
            rootJO.put("qualityType", String.valueOf(qualityType));

            // pathWay项
            rootJO.put("pathWay", pathWay);

            // The body is appended only after every put has succeeded. This is why a failure
            // leaves it empty.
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
        // Supplies the response type that will parse the reply to this action.
        return new QueryMusicDownURLRsp();
    }

    public String getTransactionID()
    {
        return transactionID;
    }

    public void setTransactionID(String transactionID)
    {
        this.transactionID = transactionID;
    }

    public int getUrlType()
    {
        return urlType;
    }

    /**
     * Stored as an int and sent as its string form, e.g. 2 is sent as "2" by genHttpBody.
     */
    public void setUrlType(int urlType)
    {
        this.urlType = urlType;
    }

    public String getProvisionCode()
    {
        return provisionCode;
    }

    public void setProvisionCode(String provisionCode)
    {
        this.provisionCode = provisionCode;
    }

    public int getQualityType()
    {
        return qualityType;
    }

    public void setQualityType(int qualityType)
    {
        this.qualityType = qualityType;
    }

    public String getPathWay()
    {
        return pathWay;
    }

    public void setPathWay(String pathWay)
    {
        this.pathWay = pathWay;
    }

}
