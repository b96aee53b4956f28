/*
 * The request body is built by setting the four fields and serializing with Gson, which writes the
 * keys named in SerializedName.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a coupon redeem request.
 */
public class RedeemCouponModel {

	/**
	 * There are no getters; fields left unset are null, and Gson leaves them out of the JSON by
	 * default.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("ssoid")
	private String ssoid;

	@SerializedName("channel")
	private String channel;

	@SerializedName("device")
	private String device;

	public void setId(String id) {
		this.id = id;
	}

	public void setSsoid(String ssoid) {
		this.ssoid = ssoid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
