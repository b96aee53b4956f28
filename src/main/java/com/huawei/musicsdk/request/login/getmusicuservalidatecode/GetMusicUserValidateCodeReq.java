/*
 * Asks the UserManage getMusicUserValidateCode action to issue a validate code for a phone number.
 * The caller sets phoneNum and codeType first. genHttpBody then wraps the phone number in a fresh
 * UserID rather than the current user, and adds the language info, the code type and a fixed send
 * mode. genActualResponse supplies the GetMusicUserValidateCodeRsp for the reply.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * get Music User Validate Code<br>
 *
 */
public class GetMusicUserValidateCodeReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "GetMusicUserValidateCode";

    /**
     * phone number
     */
    private String phoneNum;
    
    /**
     * codeType type
     */
    private String codeType;

    /**
     * 构造函数
     *
     * @param invoker  请求调用者
     * @param callBack 异步请求回调
     */
    public GetMusicUserValidateCodeReq(Object invoker, BaseCallback callBack) {
        super(invoker, callBack);
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/getMusicUserValidateCode";
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetMusicUserValidateCodeRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // Only the id is set on this UserID, so its type stays at whatever UserID starts with;
            // both the role fields and the nested userID object come from it.
            UserID userID = new UserID();
            userID.setId(phoneNum);
            // packRoleJson gives the base object, so it must come before the put calls that add
            // keys to it.
            JSONObject bodyJO = userID.packRoleJson();
            bodyJO.put("userID", userID.packJson());
            JSONObject langInfoJO = JsonPackUtil.packLangInfo();
            bodyJO.put("langInfo", langInfoJO);
            bodyJO.put("codeType", codeType);
            bodyJO.put("sendMode", "0");
            // If any step above throws, nothing has been appended yet and the method returns an
            // empty string.
            body.append(bodyJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * 获取手机号码
     *
     * @return phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 设置手机号码
     *
     * @param phoneNum phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
    
}
