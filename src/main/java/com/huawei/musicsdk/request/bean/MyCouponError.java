/*
 * Gson holder for a reply made of the code, status, cms, msg_en and msg_th strings, each bound to
 * its JSON key through @SerializedName. It has the same five keys as MyCouponsModel but no coupon
 * list or paging.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

public class MyCouponError {

	@SerializedName("msg_en")
	private String msgEn;

	@SerializedName("code")
	private String code;

	@SerializedName("msg_th")
	private String msgTh;

	@SerializedName("cms")
	private String cms;

	@SerializedName("status")
	private String status;

	public void setMsgEn(String msgEn){
		this.msgEn = msgEn;
	}

	public String getMsgEn(){
		return msgEn;
	}

	public void setCode(String code){
		this.code = code;
	}

	public String getCode(){
		return code;
	}

	public void setMsgTh(String msgTh){
		this.msgTh = msgTh;
	}

	public String getMsgTh(){
		return msgTh;
	}

	public void setCms(String cms){
		this.cms = cms;
	}

	public String getCms(){
		return cms;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	@Override
 	public String toString(){
		return 
			"MyCouponError{" + 
			"msg_en = '" + msgEn + '\'' + 
			",code = '" + code + '\'' + 
			",msg_th = '" + msgTh + '\'' + 
			",cms = '" + cms + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
