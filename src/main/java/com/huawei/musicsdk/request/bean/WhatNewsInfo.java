/*
 * Gson maps the top-level "data" array to a list of DataBean, each a flat set of string fields.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the what's new reply: the announcements, newest first.
 */
public class WhatNewsInfo {

    /**
     * null when the reply has no "data" key.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One announcement: its image, link and how often it shows ("everyday" or once).
     */
    public static class DataBean {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        /**
         * The mobile image's file name as sent. Nothing here joins it to a base URL.
         */
        @SerializedName("mobile_filename")
        private String mobileFilename;

        @SerializedName("link")
        private String link;

        /**
         * Kept as the raw string, so callers compare it against the exact text the server uses.
         */
        @SerializedName("frequency")
        private String frequency;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMobileFilename() {
            return mobileFilename;
        }

        public String getLink() {
            return link;
        }

        public String getFrequency() {
            return frequency;
        }
    }
}
