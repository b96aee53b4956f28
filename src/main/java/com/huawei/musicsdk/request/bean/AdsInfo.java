/*
 * Gson model of the ads reply. Gson fills key and data by the names in the annotations. Each
 * AdsBean describes one ad file, and code outside the parser records where the file was stored
 * through setLocalPath.
 */
package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the ads reply: the play order key and the ads, each a file to fetch.
 */
public class AdsInfo {

    /**
     * Gson matches this field by the annotation's name, so the Java field can be renamed without
     * breaking parsing.
     */
    @SerializedName("key")
    private String key;

    /**
     * Null when the reply carries no data array.
     */
    @SerializedName("data")
    private List<AdsBean> data;

    public String getKey() {
        return key;
    }

    public List<AdsBean> getData() {
        return data;
    }

    /**
     * One ad; localPath is set on the client once its file is stored.
     */
    public static class AdsBean {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("filename")
        private String filename;

        /**
         * Transient, so Gson ignores it both when parsing a reply and when writing one.
         */
        private transient String localPath;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFilename() {
            return filename;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
