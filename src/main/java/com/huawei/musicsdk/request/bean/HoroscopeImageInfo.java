/*
 * Gson model holding one image URL, read through getImg.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the horoscope cover reply: {"img": url}.
 */
public class HoroscopeImageInfo {

    @SerializedName("img")
    private String img;

    /**
     * null when the reply has no "img" key.
     */
    public String getImg() {
        return img;
    }
}
