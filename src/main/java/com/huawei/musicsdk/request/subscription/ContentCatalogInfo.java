/*
 * Gson model of a content catalog reply: a top-level code plus a data object. Data holds the
 * package's fields and two nested objects, ShelfMusicBean with a list of strings and
 * UsageMeterBean with two integers. Each @SerializedName ties a snake_case JSON key to a camelCase
 * field. Renaming a Java field therefore leaves the mapping intact, but changing an annotation
 * string changes which key is read. Gson leaves fields for absent keys at their defaults: 0 for
 * ints and null for references.
 */
package com.huawei.musicsdk.request.subscription;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * this class is mapping content catalog result json data.
 */
public class ContentCatalogInfo {

    /**
     * Result code read from the JSON "code" key; it is 0 when the key is missing.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the reply has no "data" object, so check it before calling any DataBean getter.
     */
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * this class is child class for ContentCatalogInfo.java.
     */
    public static class DataBean {
        /**
         * DataBean mirrors the "data" object. Its fields are filled only through Gson or the
         * setters, with no checks on the values.
         */
        @SerializedName("package_code")
        private String packageCode;

        /**
         * Both this limit and maxDeviceEntitlement are ints, so a missing key reads as 0 and
         * cannot be told apart from an explicit 0.
         */
        @SerializedName("ccu_limit")
        private int ccuLimit;

        /**
         * Declared as Object, so Gson picks a generic type from the JSON value: a JSON string
         * becomes a String and a JSON number becomes a Double. Callers must test the runtime type
         * before using it. updateDate works the same way.
         */
        @SerializedName("create_date")
        private Object createDate;

        @SerializedName("description")
        private String description;

        @SerializedName("max_device_entitlement")
        private int maxDeviceEntitlement;

        @SerializedName("package_name")
        private String packageName;

        /**
         * shelf_movie, shelf_sport and shelf_tv map to plain strings, while shelf_music maps to a
         * nested object. A JSON object under one of the string keys would not fit its field.
         */
        @SerializedName("shelf_movie")
        private String shelfMovie;

        @SerializedName("shelf_music")
        private ShelfMusicBean shelfMusic;

        @SerializedName("shelf_sport")
        private String shelfSport;

        @SerializedName("shelf_tv")
        private String shelfTv;

        @SerializedName("update_date")
        private Object updateDate;

        /**
         * Null when "usage_meter" is absent. When it is present, svod and tvod default to 0 for
         * any missing inner key.
         */
        @SerializedName("usage_meter")
        private UsageMeterBean usageMeter;

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public int getCcuLimit() {
            return ccuLimit;
        }

        public void setCcuLimit(int ccuLimit) {
            this.ccuLimit = ccuLimit;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getMaxDeviceEntitlement() {
            return maxDeviceEntitlement;
        }

        public void setMaxDeviceEntitlement(int maxDeviceEntitlement) {
            this.maxDeviceEntitlement = maxDeviceEntitlement;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getShelfMovie() {
            return shelfMovie;
        }

        public void setShelfMovie(String shelfMovie) {
            this.shelfMovie = shelfMovie;
        }

        public ShelfMusicBean getShelfMusic() {
            return shelfMusic;
        }

        public void setShelfMusic(ShelfMusicBean shelfMusic) {
            this.shelfMusic = shelfMusic;
        }

        public String getShelfSport() {
            return shelfSport;
        }

        public void setShelfSport(String shelfSport) {
            this.shelfSport = shelfSport;
        }

        public String getShelfTv() {
            return shelfTv;
        }

        public void setShelfTv(String shelfTv) {
            this.shelfTv = shelfTv;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public UsageMeterBean getUsageMeter() {
            return usageMeter;
        }

        public void setUsageMeter(UsageMeterBean usageMeter) {
            this.usageMeter = usageMeter;
        }

        /**
         * this class is child class for DataBean.java.
         */
        public static class ShelfMusicBean {
            /**
             * List built by Gson from the "lock_cplabels" JSON array. The getter returns the
             * stored list itself, so a caller's changes show up in this object.
             */
            @SerializedName("lock_cplabels")
            private ArrayList<String> lockCplabels;

            public ArrayList<String> getLockCplabels() {
                return lockCplabels;
            }

            public void setLockCplabels(ArrayList<String> lockCplabels) {
                this.lockCplabels = lockCplabels;
            }
        }

        /**
         * this class is child class for DataBean.java.
         */
        public static class UsageMeterBean {
            /**
             * svod and tvod are read as ints, so JSON numbers outside the int range or with
             * fractions do not fit them.
             */
            @SerializedName("svod")
            private int svod;
            @SerializedName("tvod")
            private int tvod;

            public int getSvod() {
                return svod;
            }

            public void setSvod(int svod) {
                this.svod = svod;
            }

            public int getTvod() {
                return tvod;
            }

            public void setTvod(int tvod) {
                this.tvod = tvod;
            }
        }
    }
}
