/*
 * Builds the logout call for whoever getCurUserID returns, sending that user's role fields and
 * packed userID to the musicUserlogout action. genActualResponse supplies a MusicUserLogoutRsp for
 * the reply.
 */
package com.huawei.musicsdk.request.login.musicuserlogout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * musicUserlogout 请求<br>
 *
 */
public class MusicUserLogoutReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "MusicUserLogoutReq";

    /**
     * 构造函数
     *
     * @param invoker  请求调用者
     * @param callBack 异步请求回调
     */
    public MusicUserLogoutReq(Object invoker, BaseCallback callBack) {
        super(invoker, callBack);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicUserlogout";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // Starts empty so that, with no current user, the body is still a JSON object, just
            // one with no keys.
            JSONObject bodyJO = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                // The empty object is replaced by the result of packRoleJson, and the userID entry
                // is added to that, so the order of these two lines matters.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new MusicUserLogoutRsp();
    }
}
