/*
 * Gson maps the reply onto a code, two descriptions, a pagination object and a list of packages,
 * and toString serializes the instance back with Gson. Most top-level fields can only be set or
 * only be read, so a caller can build an instance by hand and print it. PackageBean keeps its
 * status and dates as raw strings.
 */
package com.huawei.musicsdk.request.subscription;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the subscription reply: a status code and description, and the user's packages.
 * toString gives the same JSON form.
 */
public class SubscriptionInfo {

    /**
     * Only a setter exists, so the code is read back only through toString.
     */
    @SerializedName("code")
    private int code;

    /**
     * Only a getter exists. descriptionTh, by contrast, only has a setter.
     */
    @SerializedName("description_en")
    private String descriptionEn;

    @SerializedName("description_th")
    private String descriptionTh;

    /**
     * Only a setter exists, and the empty PaginationBean maps no keys, so Gson keeps no paging
     * values.
     */
    @SerializedName("pagination")
    private PaginationBean pagination;

    @SerializedName("data")
    private ArrayList<PackageBean> data;

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionTh(String descriptionTh) {
        this.descriptionTh = descriptionTh;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    /**
     * null when the reply has no "data" key; otherwise it is the list Gson built, handed over as
     * is.
     */
    public ArrayList<PackageBean> getData() {
        return data;
    }

    public void setData(ArrayList<PackageBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds a new Gson each call. Gson skips null fields by default, so an instance with only
        // code 0 set prints {"code":0}.
        return new Gson().toJson(this);
    }

    /**
     * The paging state of the package list; no caller reads its values.
     */
    public static class PaginationBean {
    }

    /**
     * One package of the user: its code, status ("active" or expired) and dates.
     */
    public static class PackageBean {
        @SerializedName("package_code")
        private String packageCode;

        @SerializedName("status")
        private String status;

        /**
         * Start and end dates stay as the server's strings; nothing here parses or compares them.
         */
        @SerializedName("start_date")
        private String startDate;

        @SerializedName("end_date")
        private String endDate;

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
