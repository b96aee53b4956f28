/*
 * Top-level Gson target for a coupon list reply: the same msg_en, code, msg_th, cms and status
 * strings as MyCouponError, plus the coupons in datas and a Paginate object. Gson builds the
 * nested list of MyCouponDataItem from the datas array. When datas or paginate is missing from the
 * JSON the field stays null, so callers must check it before iterating or reading it.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCouponsModel {

	@SerializedName("msg_en")
	private String msgEn;

	@SerializedName("code")
	private String code;

	@SerializedName("datas")
	private List<MyCouponDataItem> datas;

	@SerializedName("msg_th")
	private String msgTh;

	@SerializedName("cms")
	private String cms;

	@SerializedName("paginate")
	private Paginate paginate;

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

	public void setDatas(List<MyCouponDataItem> datas){
		this.datas = datas;
	}

	/**
	 * Hands back the stored list instance itself, so changes made through it affect this model.
	 */
	public List<MyCouponDataItem> getDatas(){
		return datas;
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

	public void setPaginate(Paginate paginate){
		this.paginate = paginate;
	}

	public Paginate getPaginate(){
		return paginate;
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
			"MyCouponsModel{" + 
			"msg_en = '" + msgEn + '\'' + 
			",code = '" + code + '\'' + 
			",datas = '" + datas + '\'' + 
			",msg_th = '" + msgTh + '\'' + 
			",cms = '" + cms + '\'' + 
			",paginate = '" + paginate + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
