/*
 * Builds the request that activates a voucher. genHttpBody merges the current user's role fields
 * and ID, language info and voucherCode into one JSON object sent to the activateVoucher path.
 * There is no URL query, and ActivateVoucherRsp is returned to hold the reply.
 */
package com.huawei.musicsdk.request.useroper.activatevoucher;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.tools.json.JSONObject;

/**
 * REQUEST主体，通过此模块产生HTTP REQUEST部分
 */
public class ActivateVoucherReq extends BaseRequest {
    /**
     * 日志标签
     */
    private static final String TAG = "ActivateVoucherReq";
	/**
	 * Must be set through setVoucherCode before the body is generated; it is sent exactly as
	 * stored, with no check here.
	 */
	private String voucherCode;
	
	public ActivateVoucherReq(Object invoker, BaseCallback callback)
	{
		super(invoker, callback);
	}
	
    @Override
    protected String genHttpParam() {
        // 无参数，直接返回NULL，则不会附加参数部分到URL后面
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/activateVoucher";
    }
	
	/**
	 * 产生JSON格式的body  參數
	 */
	@Override
	public String genHttpBody() {
		StringBuffer body = new StringBuffer();
		try {
		    JSONObject bodyJO = new JSONObject();
			
            UserID userID = getCurUserID();
            if(null != userID) {
                // Role fields form the top level of the body, and the ID is nested under "userID";
                // with no current user the object stays empty until langInfo is added.
                bodyJO = userID.packRoleJson();
                bodyJO.put("userID", userID.packJson());
            }
			
			// langInfo
		    bodyJO.put("langInfo", JsonPackUtil.packLangInfo());
		    
			bodyJO.put("voucherCode", voucherCode);

			// Appended only after every put succeeds, so an exception returns an empty body.
			body.append(bodyJO.toString());

		} catch (Exception e) {
		    // 任何异常，均不向外抛出，在此记录日志即可，返回部分参数，允许部分参数解析失败
		    Logger.e(TAG, "genHttpBody, pack JSON body exception: ", e);
		}
		return body.toString();
	}

    @Override
    protected BaseResponse genActualResponse() {
        return new ActivateVoucherRsp();
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
