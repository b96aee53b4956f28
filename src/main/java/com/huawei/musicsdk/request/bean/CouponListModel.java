package com.huawei.musicsdk.request.bean;

/**
 * Gson model for the coupon catalogue reply (HttpConstant couponList); callers only pass it on.
 */
public class CouponListModel {
}
