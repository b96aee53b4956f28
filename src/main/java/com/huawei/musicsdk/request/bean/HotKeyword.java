package com.huawei.musicsdk.request.bean;

/**
 * Gson model for the hot keyword reply (HttpConstant loadHotKeyword); no caller reads it.
 */
public class HotKeyword {
}
