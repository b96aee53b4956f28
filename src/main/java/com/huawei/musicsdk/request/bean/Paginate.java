package com.huawei.musicsdk.request.bean;

/**
 * Gson model for the paging state of a coupon list reply; no caller reads its values.
 */
public class Paginate {
}
