/*
 * Holds one coupon barcode record mapped by Gson from a snake_case JSON object. Each field's
 * SerializedName gives the exact key, so renaming a field is harmless but changing an annotation
 * value breaks the mapping. Gson fills the fields directly, and the getters and setters only
 * expose them. Two fields are ints and the rest are strings, including dates and result codes,
 * which are kept unparsed.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

public class RedeemCouponDataItem{

	/**
	 * An int defaults to 0 when the key is missing, so a 0 here cannot be told apart from an
	 * absent barcode_status.
	 */
	@SerializedName("barcode_status")
	private int barcodeStatus;

	@SerializedName("barcode_expire_date")
	private String barcodeExpireDate;

	/**
	 * As with barcodeStatus, a missing partner_id reads as 0.
	 */
	@SerializedName("partner_id")
	private int partnerId;

	@SerializedName("coupon_use_type")
	private String couponUseType;

	@SerializedName("coupon_quota")
	private String couponQuota;

	@SerializedName("barcode_result_code")
	private String barcodeResultCode;

	@SerializedName("barcode_result_msg_th")
	private String barcodeResultMsgTh;

	/**
	 * Dates stay as raw strings, and no format is enforced when they are mapped.
	 */
	@SerializedName("barcode_created_date")
	private String barcodeCreatedDate;

	@SerializedName("barcode_result_msg_en")
	private String barcodeResultMsgEn;

	@SerializedName("id")
	private String id;

	@SerializedName("barcode")
	private String barcode;

	/**
	 * barcode_result_status and barcode_result_code are separate strings alongside the int
	 * barcode_status, and nothing in this class relates them.
	 */
	@SerializedName("barcode_result_status")
	private String barcodeResultStatus;

	public int getBarcodeStatus(){
		return barcodeStatus;
	}

	public void setBarcodeStatus(int barcodeStatus){
		this.barcodeStatus = barcodeStatus;
	}

	public String getBarcodeExpireDate(){
		return barcodeExpireDate;
	}

	public void setBarcodeExpireDate(String barcodeExpireDate){
		this.barcodeExpireDate = barcodeExpireDate;
	}

	public int getPartnerId(){
		return partnerId;
	}

	public void setPartnerId(int partnerId){
		this.partnerId = partnerId;
	}

	public String getCouponUseType(){
		return couponUseType;
	}

	public void setCouponUseType(String couponUseType){
		this.couponUseType = couponUseType;
	}

	public String getCouponQuota(){
		return couponQuota;
	}

	public void setCouponQuota(String couponQuota){
		this.couponQuota = couponQuota;
	}

	public String getBarcodeResultCode(){
		return barcodeResultCode;
	}

	public void setBarcodeResultCode(String barcodeResultCode){
		this.barcodeResultCode = barcodeResultCode;
	}

	public String getBarcodeResultMsgTh(){
		return barcodeResultMsgTh;
	}

	public void setBarcodeResultMsgTh(String barcodeResultMsgTh){
		this.barcodeResultMsgTh = barcodeResultMsgTh;
	}

	public String getBarcodeCreatedDate(){
		return barcodeCreatedDate;
	}

	public void setBarcodeCreatedDate(String barcodeCreatedDate){
		this.barcodeCreatedDate = barcodeCreatedDate;
	}

	public String getBarcodeResultMsgEn(){
		return barcodeResultMsgEn;
	}

	public void setBarcodeResultMsgEn(String barcodeResultMsgEn){
		this.barcodeResultMsgEn = barcodeResultMsgEn;
	}

	public String getId(){
		return id;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getBarcode(){
		return barcode;
	}

	public void setBarcode(String barcode){
		this.barcode = barcode;
	}

	public String getBarcodeResultStatus(){
		return barcodeResultStatus;
	}

	public void setBarcodeResultStatus(String barcodeResultStatus){
		this.barcodeResultStatus = barcodeResultStatus;
	}

	/**
	 * Output uses the JSON key names under the label DatasItem, with every value single-quoted, so
	 * log lines mirror the wire format. A null field prints as the text null.
	 */
	@Override
 	public String toString(){
		return 
			"DatasItem{" + 
			"barcode_status = '" + barcodeStatus + '\'' + 
			",barcode_expire_date = '" + barcodeExpireDate + '\'' + 
			",partner_id = '" + partnerId + '\'' + 
			",coupon_use_type = '" + couponUseType + '\'' + 
			",coupon_quota = '" + couponQuota + '\'' + 
			",barcode_result_code = '" + barcodeResultCode + '\'' + 
			",barcode_result_msg_th = '" + barcodeResultMsgTh + '\'' + 
			",barcode_created_date = '" + barcodeCreatedDate + '\'' + 
			",barcode_result_msg_en = '" + barcodeResultMsgEn + '\'' + 
			",id = '" + id + '\'' + 
			",barcode = '" + barcode + '\'' + 
			",barcode_result_status = '" + barcodeResultStatus + '\'' + 
			"}";
		}
}
