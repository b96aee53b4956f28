/*
 * Builds the JSON body for the addFeedBackInfo operation from feedback text and an email address,
 * together with the current user's identity and language info. Callers set content and email
 * through the setters before sending; genHttpBody packs them, and genActualResponse pairs the
 * request with AddFeedBackInfoRsp.
 */
package com.huawei.musicsdk.request.useroper.addfeedbackinfo;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class AddFeedBackInfoReq extends BaseRequest {

    private static final String TAG = "AddFeedBackInfoReq";

    private String content;

    private String email;

    public AddFeedBackInfoReq(Object tag, BaseCallback callback) {
        super(tag, callback);
    }

    protected String genHttpParam() {
        return null;
    }

    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addFeedBackInfo";
    }

    /**
     * The role object from packRoleJson, when a user is present, replaces the fresh body so its
     * fields sit at the top level beside "userID". A failure in any put is logged and turns the
     * result into an empty string, because nothing is appended until the end.
     */
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }

            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);

            // content and email are passed through as set, with no format check on the email.
            bodyJO.put("content", content);
            bodyJO.put("email", email);

            body.append(bodyJO.toString());
        } catch (RuntimeException rte) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", rte);
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    protected BaseResponse genActualResponse() {
        return new AddFeedBackInfoRsp();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Overrides the base hook to return false for this request only.
     */
    @Override
    protected boolean isHideAccountInfoWithGA() {
        return false;
    }
}
