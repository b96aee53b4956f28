/*
 * Describes one coupon entry as a Gson data holder. Each @SerializedName ties a camel-case field
 * to its snake_case JSON key, and Gson fills and writes the fields by reflection, so this class
 * holds no parse code. Apart from three int fields, every value, dates and quota included, is kept
 * as the raw string from the JSON. The int fields partnerusercouponId, isUsed and partnerId stay
 * at 0 when their keys are absent, which looks the same as a real 0. Instances are the element
 * type of MyCouponsModel's datas list.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

public class MyCouponDataItem{

	/**
	 * Gson matches this annotation value, not the Java field name; renaming the field is harmless,
	 * but changing the annotation value breaks the mapping.
	 */
	@SerializedName("used_date")
	private String usedDate;

	@SerializedName("coupon_quota")
	private String couponQuota;

	@SerializedName("register_date")
	private String registerDate;

	/**
	 * Numeric field: a non-numeric value under this key makes Gson throw for the whole document,
	 * not just skip this field.
	 */
	@SerializedName("partnerusercoupon_id")
	private int partnerusercouponId;

	@SerializedName("thai_id")
	private String thaiId;

	@SerializedName("sso_id")
	private String ssoId;

	@SerializedName("is_used")
	private int isUsed;

	@SerializedName("partner_id")
	private int partnerId;

	@SerializedName("expire_date")
	private String expireDate;

	@SerializedName("coupon_use_type")
	private String couponUseType;

	@SerializedName("cancel_date")
	private String cancelDate;

	@SerializedName("id")
	private String id;

	@SerializedName("barcode")
	private String barcode;

	@SerializedName("status")
	private String status;

	public void setUsedDate(String usedDate){
		this.usedDate = usedDate;
	}

	public String getUsedDate(){
		return usedDate;
	}

	public void setCouponQuota(String couponQuota){
		this.couponQuota = couponQuota;
	}

	public String getCouponQuota(){
		return couponQuota;
	}

	public void setRegisterDate(String registerDate){
		this.registerDate = registerDate;
	}

	public String getRegisterDate(){
		return registerDate;
	}

	public void setPartnerusercouponId(int partnerusercouponId){
		this.partnerusercouponId = partnerusercouponId;
	}

	public int getPartnerusercouponId(){
		return partnerusercouponId;
	}

	public void setThaiId(String thaiId){
		this.thaiId = thaiId;
	}

	public String getThaiId(){
		return thaiId;
	}

	public void setSsoId(String ssoId){
		this.ssoId = ssoId;
	}

	public String getSsoId(){
		return ssoId;
	}

	public void setIsUsed(int isUsed){
		this.isUsed = isUsed;
	}

	public int getIsUsed(){
		return isUsed;
	}

	public void setPartnerId(int partnerId){
		this.partnerId = partnerId;
	}

	public int getPartnerId(){
		return partnerId;
	}

	public void setExpireDate(String expireDate){
		this.expireDate = expireDate;
	}

	public String getExpireDate(){
		return expireDate;
	}

	public void setCouponUseType(String couponUseType){
		this.couponUseType = couponUseType;
	}

	public String getCouponUseType(){
		return couponUseType;
	}

	public void setCancelDate(String cancelDate){
		this.cancelDate = cancelDate;
	}

	public String getCancelDate(){
		return cancelDate;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setBarcode(String barcode){
		this.barcode = barcode;
	}

	public String getBarcode(){
		return barcode;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	/**
	 * Labels each value with its JSON key name rather than the field name, and quotes even the int
	 * fields.
	 */
	@Override
 	public String toString(){
		return 
			"MyCouponDataItem{" + 
			"used_date = '" + usedDate + '\'' + 
			",coupon_quota = '" + couponQuota + '\'' + 
			",register_date = '" + registerDate + '\'' + 
			",partnerusercoupon_id = '" + partnerusercouponId + '\'' + 
			",thai_id = '" + thaiId + '\'' + 
			",sso_id = '" + ssoId + '\'' + 
			",is_used = '" + isUsed + '\'' + 
			",partner_id = '" + partnerId + '\'' + 
			",expire_date = '" + expireDate + '\'' + 
			",coupon_use_type = '" + couponUseType + '\'' + 
			",cancel_date = '" + cancelDate + '\'' + 
			",id = '" + id + '\'' + 
			",barcode = '" + barcode + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
