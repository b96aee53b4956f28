/*
 * Builds the request that adds score to the current user through the addUserScore action.
 * genHttpBody combines the session user from getCurUserID with operateType into one JSON body, and
 * genActualResponse supplies an AddUserScoreRsp to parse the level and score that come back.
 */
package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class AddUserScoreReq extends BaseRequest {
    private static final String TAG = "AddUserScoreReq";
    
    private int operateType;
    
    public AddUserScoreReq(Object userData, BaseCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/addUserScore";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        try {
            // This empty object is the fallback when there is no current user, in which case the
            // body carries only operateType.
            JSONObject bodyJO = new JSONObject();
            
            UserID userID = getCurUserID();
            if (userID != null) {
                // With a current user, the role JSON replaces the empty object as the root, and
                // userID is added to it.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
            
            // The int is sent as a string. For example, operateType 3 becomes "3", and an instance
            // whose setter was never called sends "0".
            bodyJO.put("operateType", String.valueOf(operateType));
            
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddUserScoreRsp();
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

}
