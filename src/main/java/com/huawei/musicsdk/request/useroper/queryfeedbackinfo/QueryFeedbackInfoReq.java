/*
 * Builds the paged JSON request for feedback records over a time window and names
 * QueryFeedbackInfoRsp as the reply parser. The window is not set by the caller. It is computed
 * inside genHttpBody, so each body built carries the current date at the time of that call.
 */
package com.huawei.musicsdk.request.useroper.queryfeedbackinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.time.TimeUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * BaseRequest subclass used for querying feedback info<br>
 */
public class QueryFeedbackInfoReq extends BaseRequest {
    private static final String TAG = "QueryFeedbackInfoReq";

    /**
     * Constructor without a callback. What happens without one is decided by BaseRequest.
     */
    public QueryFeedbackInfoReq(Object invoker) {
        super(invoker);
    }
    
    /**
     * @param invoker
     *            &ndash; invoker Object from upper API<br>
     */
    public QueryFeedbackInfoReq(Object invoker, BaseCallback callback) {
        super(invoker, callback);
    }

    /**
     * genHttpParam
     * 
     * @return http param
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    /**
     * getActionName
     * 
     * @return action name
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryFeedBack";
    }

    /**
     * genHttpBody
     * 
     * @return http body
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // The paging fields from BaseRequest seed the body, and the user, language and time
            // fields are added on top.
            JSONObject bodyJO = JsonPackUtil.packNote(super.startNote, super.noteNo);
            UserID userID = super.getCurUserID();
            // With no current user, the "userID" field is left out and the body is still built.
            if (userID != null) {
                bodyJO.put("userID", userID.packJson());
            }
            bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
            // Today's date as eight digits, in year, month, day order.
            bodyJO.put("endTime", TimeUtil.getCurrentDateString("yyyyMMdd"));
            // The window start comes from TimeUtil.getStringLastYear and is paired with endTime
            // above.
            bodyJO.put("beginTime", TimeUtil.getStringLastYear());
            body.append(bodyJO.toString());
        } catch (Exception e) {
            // A failure leaves the buffer empty, so an empty string is returned.
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * genActualResponse
     * 
     * @return QueryFeedbackInfoRsp
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryFeedbackInfoRsp();
    }

}
