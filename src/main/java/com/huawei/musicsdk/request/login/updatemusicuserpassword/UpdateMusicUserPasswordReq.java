/*
 * Builds the request that changes a music user's password and sends it to the
 * updateMusicUserPassword action. The caller fills the fields through the setters, and genHttpBody
 * then reads them at call time to build one JSON body. That body is rooted in a UserID made from
 * the phone number, not from the current session user. Both passwords go through
 * HttpHeadUtil.encryptPsw, while updateType and validateCode are sent as given. genHttpParam
 * returns null, and genActualResponse supplies an UpdateMusicUserPasswordRsp for the reply.
 */
package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

public class UpdateMusicUserPasswordReq extends BaseRequest {
    private static final String TAG = "UpdateMusicUserPasswordReq";
    
    private String updateType;
    private String oldPassword;
    private String newPassword;
    private String validateCode;
    private String phoneNum;

    public UpdateMusicUserPasswordReq(Object userData, BaseCallback callback) {
        super(userData, callback);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/updateMusicUserPassword";
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        
        // If any packing step throws, the exception is only logged and an empty string is
        // returned, because the single append at the end is never reached.
        try {
            // userID
            UserID userID = new UserID();
            // The user identity comes from phoneNum, so setPhoneNum must be called before the body
            // is built.
            userID.setId(phoneNum);
            // The role JSON from packRoleJson becomes the root object, and every later key is
            // added beside it.
            JSONObject bodyJO = userID.packRoleJson();
            bodyJO.put("userID", userID.packJson());
            
            // update type
            bodyJO.put("updateType", updateType);
            
            //old password
            bodyJO.put("oldPassword", HttpHeadUtil.getInstance().encryptPsw(oldPassword));
            
            // new password
            bodyJO.put("newPassword", HttpHeadUtil.getInstance().encryptPsw(newPassword));
            
            // validatecode
            bodyJO.put("validateCode", validateCode);
            
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new UpdateMusicUserPasswordRsp();
    }
    
    // set updateType
    public void setUpdateType(String updateTyep) {
        this.updateType = updateTyep;
    }

    // get updateType
    public String getUpdateType() {
        return updateType;
    }

    // set oldPassword
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    // get oldPassword
    public String getOldPassword() {
        return oldPassword;
    }

    // set validateCode
    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    // get validateCode
    public String getValidateCode() {
        return validateCode;
    }

    // set newPassword
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    // get newPassword
    public String getNewPassword() {
        return newPassword;
    }

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
