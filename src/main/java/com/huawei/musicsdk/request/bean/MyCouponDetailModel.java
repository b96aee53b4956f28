/*
 * Gson fills the two string fields from "id" and "image_coupon", and only getters read them.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one coupon of the user's coupon list, shown by its image.
 */
public class MyCouponDetailModel {

	/**
	 * Kept as a String even if the server sends a number.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("image_coupon")
	private String imageCoupon;

	public String getId() {
		return id;
	}

	public String getImageCoupon() {
		return imageCoupon;
	}
}
