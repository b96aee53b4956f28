/*
 * Builds the JSON body for querying music lists, filtered by name, description, type, codes and
 * review status, with an ordering. QueryMusicListRsp parses the reply. The body starts from
 * JsonPackUtil.packNote, fed with the paging fields startNote and noteNo inherited from
 * BaseRequest. The current user and the filter fields set through the setters are then added. No
 * URL parameters are sent, and a packing failure yields an empty body.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiclist;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * 查询音乐列表请求实体类
 * 
 * 
 */
public class QueryMusicListReq extends BaseRequest
{
    /**
     * TAG
     */
    private static final String TAG = "QueryMusicListReq";

    /**
     * 歌单名称
     */
    private String listName;

    /**
     * 歌单描述
     */
    private String listDesc;

    /**
     * 歌单类型
     */
    private String listType;

    /**
     * 歌单代码
     */
    private Vector listCodes;

    /**
     * 排序方式
     */
    private String orderBy;

    /**
     * 审核状态
     */
    private String status;

    /**
     * 构造函数，需要使用者传入请求ID参数和数据回调参数
     * 
     * @param requestId 请求ID
     * @param cb 数据返回回调
     */
    public QueryMusicListReq(Object requestId, BaseCallback cb)
    {
        super(requestId, cb);
    }

    /**
     * 获取业务action
     * 
     */
    protected String getActionName()
    {
        // Relative path of the music list query operation.
        return "/pe/restservices/saes_pe/MusicListManage/queryMusicList";
    }

    /**
     * 生成HTTP URL参数
     * 
     * @return HTTP URL参数
     */
    protected String genHttpParam()
    {
        // Returns null, so this request adds nothing to the URL.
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
            JSONObject rootJO = JsonPackUtil.packNote(startNote, noteNo);

            // userID JSON对象
            UserID userID = getCurUserID();
            // With no current user the userID key is omitted entirely.
            if (userID != null)
            {
                rootJO.put("userID", userID.packJson());
            }
            // listName项
            rootJO.put("listName", listName);
            // listDesc项
            rootJO.put("listDesc", listDesc);
            // listType项
            rootJO.put("listType", listType);
            // listCode项
            if (null != listCodes && !listCodes.isEmpty())
            {
                rootJO.put("listCode", listCodes);
            }
            // orderBy项
            rootJO.put("orderBy", orderBy);
            
            // status项
            rootJO.put("status", status);

            // Reached only if every put succeeded. After an exception the method returns an empty
            // string.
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
        return new QueryMusicListRsp();
    }

    public String getListName()
    {
        return listName;
    }

    public void setListName(String listName)
    {
        this.listName = listName;
    }

    public String getListDesc()
    {
        return listDesc;
    }

    public void setListDesc(String listDesc)
    {
        this.listDesc = listDesc;
    }

    public String getListType()
    {
        return listType;
    }

    public void setListType(String listType)
    {
        this.listType = listType;
    }

    public Vector getListCodes()
    {
        return listCodes;
    }

    /**
     * The vector is stored by reference. Elements the caller adds before genHttpBody runs
     * therefore appear in the body.
     */
    public void setListCodes(Vector listCodes)
    {
        this.listCodes = listCodes;
    }

    public String getOrderBy()
    {
        return orderBy;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

}
