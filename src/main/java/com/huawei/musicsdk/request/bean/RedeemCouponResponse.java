/*
 * Represents a coupon redemption reply as mapped by Gson. It has the same four message and status
 * strings as RedeemCouponError plus a datas array, and each element of that array becomes a
 * RedeemCouponDataItem.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemCouponResponse{

	@SerializedName("msg_en")
	private String msgEn;

	@SerializedName("code")
	private String code;

	/**
	 * Null when the key is absent. getDatas returns this same list object, so changes made by
	 * callers are visible here.
	 */
	@SerializedName("datas")
	private List<RedeemCouponDataItem> datas;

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

	public void setDatas(List<RedeemCouponDataItem> datas){
		this.datas = datas;
	}

	public List<RedeemCouponDataItem> getDatas(){
		return datas;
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
	 * datas prints through List.toString, which uses each item's DatasItem text.
	 */
	@Override
 	public String toString(){
		return 
			"RedeemCouponResponse{" + 
			"msg_en = '" + msgEn + '\'' + 
			",code = '" + code + '\'' + 
			",datas = '" + datas + '\'' + 
			",msg_th = '" + msgTh + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
