/*
 * Builds the body for the column content query. genHttpBody starts from the object packNote
 * returns for the inherited startNote and noteNo, then adds the current user's ID when present and
 * the language info. It then adds each of the seven filter fields only if that field has been set.
 * genActualResponse provides a new QueryRbtColContentRsp to parse the reply. The filters are
 * filled through the setters, which must be called before the body is generated.
 */
package com.huawei.musicsdk.request.myrbt.queryrbtcolcontent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class QueryRbtColContentReq extends BaseRequest
{
    
    private static final String TAG = "QueryRbtColContentReq";
    
    /**
     * Each filter field starts null and is left out of the body until set. Values are sent as
     * given, with no format check, and this includes startTime and endTime.
     */
    private String columnType;
    
    private String rbtID;
    
    private String rbtName;
    
    private String artistName;
    
    private String startTime;
    
    private String endTime;
    
    private String brandID;
    
    public QueryRbtColContentReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String genHttpParam()
    {
        // No parameter string; paging, user and filter data all go into the body.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RBTProductManage/queryRbtColContent";
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        // If packing throws, the error is logged and an empty string is returned, because the
        // append is the final step.
        try
        {
            JSONObject bodyJO = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();
            if (userID != null)
            {
                bodyJO.put("userID", userID.packJson());
            }
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            // The null checks keep unset filters out of the JSON entirely. For example, with only
            // rbtName set, the body holds what packNote added, userID if any, langInfo and
            // rbtName, and no other filter keys.
            if (columnType != null)
            {
                bodyJO.put("columnType", columnType);
            }
            if (rbtID != null)
            {
                bodyJO.put("rbtID", rbtID);
            }
            if (rbtName != null)
            {
                bodyJO.put("rbtName", rbtName);
            }
            if (artistName != null)
            {
                bodyJO.put("artistName", artistName);
            }
            if (startTime != null)
            {
                bodyJO.put("startTime", startTime);
            }
            if (endTime != null)
            {
                bodyJO.put("endTime", endTime);
            }
            if (brandID != null)
            {
                bodyJO.put("brandID", brandID);
            }
            body.append(bodyJO.toString());
        }
        catch (Exception e)
        {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryRbtColContentRsp();
    }
    
    public String getColumnType()
    {
        return columnType;
    }
    
    /**
     * Setting a filter back to null removes it from the next body that is generated.
     */
    public void setColumnType(String columnType)
    {
        this.columnType = columnType;
    }
    
    public String getRbtID()
    {
        return rbtID;
    }
    
    public void setRbtID(String rbtID)
    {
        this.rbtID = rbtID;
    }
    
    public String getRbtName()
    {
        return rbtName;
    }
    
    public void setRbtName(String rbtName)
    {
        this.rbtName = rbtName;
    }
    
    public String getArtistName()
    {
        return artistName;
    }
    
    public void setArtistName(String artistName)
    {
        this.artistName = artistName;
    }
    
    public String getStartTime()
    {
        return startTime;
    }
    
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
    
    public String getEndTime()
    {
        return endTime;
    }
    
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
    
    public String getBrandID()
    {
        return brandID;
    }
    
    public void setBrandID(String brandID)
    {
        this.brandID = brandID;
    }
}
