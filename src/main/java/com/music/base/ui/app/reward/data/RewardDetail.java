/*
 * Gson model of a single-gift response. One post carries the title, detail image, points cost,
 * start and end times, description, terms, redeem flag, redeem message and share address. The
 * redeem flag reuses Reward.FlagRedeem, so one redeem-state check serves both the list and the
 * detail page.
 */
package com.music.base.ui.app.reward.data;

import com.google.gson.annotations.SerializedName;

/**
 * One gift of the rewards CMS, in full.
 */
public class RewardDetail {

    /**
     * Null when the response has no post key, and every nested field is null when its key is
     * missing.
     */
    @SerializedName("post")
    private Post post;

    public Post getPost() {
        return post;
    }

    /** The gift's detail page. */
    public static class Post {
        @SerializedName("title")
        private String title;
        @SerializedName("image_detail_page")
        private String imageDetailPage;
        @SerializedName("point")
        private Integer point;
        /**
         * The start and end times are kept as the text received; nothing here parses them.
         */
        @SerializedName("begin_time_formatted")
        private String beginTimeFormatted;
        @SerializedName("end_time_formatted")
        private String endTimeFormatted;
        @SerializedName("description")
        private String description;
        @SerializedName("terms_conditions")
        private String termsConditions;
        /**
         * The same type as Reward.Post's flag, read the same way: a code plus a message.
         */
        @SerializedName("flag_redeem")
        private Reward.FlagRedeem flagRedeem;
        /**
         * A plain string kept apart from the structured message inside flagRedeem.
         */
        @SerializedName("message_redeem")
        private String messageRedeem;
        @SerializedName("share_url")
        private String shareUrl;

        public String getTitle() {
            return title;
        }

        public String getImageDetailPage() {
            return imageDetailPage;
        }

        public Integer getPoint() {
            return point;
        }

        public String getBeginTimeFormatted() {
            return beginTimeFormatted;
        }

        public String getEndTimeFormatted() {
            return endTimeFormatted;
        }

        public String getDescription() {
            return description;
        }

        public String getTermsConditions() {
            return termsConditions;
        }

        public Reward.FlagRedeem getFlagRedeem() {
            return flagRedeem;
        }

        public String getMessageRedeem() {
            return messageRedeem;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
