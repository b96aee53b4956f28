/*
 * Carries an error reply mapped by Gson from the msg_en, code, msg_th and status keys into
 * strings. Any key missing from the JSON leaves its field null.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

public class RedeemCouponError{

	@SerializedName("msg_en")
	private String msgEn;

	@SerializedName("code")
	private String code;

	@SerializedName("msg_th")
	private String msgTh;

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

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	/**
	 * Prints the JSON key names with single-quoted values, in the same shape RedeemCouponResponse
	 * uses minus its datas entry.
	 */
	@Override
 	public String toString(){
		return 
			"RedeemCouponError{" + 
			"msg_en = '" + msgEn + '\'' + 
			",code = '" + code + '\'' + 
			",msg_th = '" + msgTh + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
