/*
 * Builds the body for looking up tone information by music code. genHttpBody assembles a JSON
 * object from the current user's ID when one exists, the language info and musicCode.
 * genActualResponse supplies a new QueryMusicToneInfoRsp for the reply. Unlike the in-box and
 * column queries, the body starts from an empty object, so startNote and noteNo are not sent.
 */
package com.huawei.musicsdk.request.myrbt.querymusictoneinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class QueryMusicToneInfoReq extends BaseRequest
{
    
    private static final String TAG = "QueryMusicToneInfoReq";
    
    /**
     * Must be set before genHttpBody runs; it is placed under "musicCode" as given, with no null
     * check.
     */
    private String musicCode;
    
    public QueryMusicToneInfoReq(Object invoker, BaseCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String genHttpParam()
    {
        // No parameter string; the music code and user data travel only in the body.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/queryMusicToneInfo";
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        // If packing fails, the exception is logged and an empty string is returned, since nothing
        // is appended until the last step.
        try
        {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null)
            {
                bodyJO.put("userID", userID.packJson());
            }
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("musicCode", musicCode);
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
        return new QueryMusicToneInfoRsp();
    }
    
    public String getMusicCode()
    {
        return musicCode;
    }
    
    public void setMusicCode(String musicCode)
    {
        this.musicCode = musicCode;
    }
    
}
