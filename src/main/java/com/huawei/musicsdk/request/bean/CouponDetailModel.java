package com.huawei.musicsdk.request.bean;

/**
 * Gson model for a coupon detail reply (HttpConstant getMyCouponDetail); callers only pass it on.
 */
public class CouponDetailModel {
}
