/*
 * Gson model of a rewards list response. It holds a status string and a list of posts, each a gift
 * with its points cost, remaining stock and redeem flag, plus a date and verification code for
 * redeemed gifts. FlagRedeem and Message are nested here so RewardDetail can reuse the same redeem
 * flag. Fields are filled only by Gson through their @SerializedName keys, and a key missing from
 * the JSON leaves its field null. The numbers are boxed Integers, so a missing number stays null
 * instead of becoming 0.
 */
package com.music.base.ui.app.reward.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rewards CMS's gift list (and redeemed history): its posts and their redeem state.
 */
public class Reward {

    @SerializedName("status")
    private String status;
    @SerializedName("posts")
    private List<Post> posts;

    /**
     * Returns the list Gson built; it is null when the posts key is absent, so check before
     * iterating.
     */
    public List<Post> getPosts() {
        return posts;
    }

    /** A gift of the catalogue, or one the user redeemed. */
    public static class Post {
        /**
         * Gifts are identified by an Integer here, while RewardConfig.Banner names them by a
         * string gift_id.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("title_truncate")
        private String titleTruncate;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("point")
        private Integer point;
        @SerializedName("amount_remain")
        private Integer amountRemain;
        /**
         * A nested object whose code and message tell whether the gift can be redeemed.
         */
        @SerializedName("flag_redeem")
        private FlagRedeem flagRedeem;
        /**
         * A plain string kept apart from the structured message inside flagRedeem.
         */
        @SerializedName("message_redeem")
        private String messageRedeem;
        /**
         * Kept as the text received; nothing here parses it into a date.
         */
        @SerializedName("redemption_date")
        private String redemptionDate;
        @SerializedName("verification_code")
        private String verificationCode;

        public Integer getId() {
            return id;
        }

        public String getTitleTruncate() {
            return titleTruncate;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public Integer getPoint() {
            return point;
        }

        public Integer getAmountRemain() {
            return amountRemain;
        }

        public FlagRedeem getFlagRedeem() {
            return flagRedeem;
        }

        public String getMessageRedeem() {
            return messageRedeem;
        }

        public String getRedemptionDate() {
            return redemptionDate;
        }

        public String getVerificationCode() {
            return verificationCode;
        }
    }

    /** Whether a gift can be redeemed (code 0) or why not, with the message to show. */
    public static class FlagRedeem {
        /**
         * Boxed, so check for null before unboxing. Comparing it with == against another Integer
         * compares references, not values.
         */
        @SerializedName("code")
        private Integer code;
        @SerializedName("message")
        private Message message;

        public Integer getCode() {
            return code;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** The texts of a redeem result. */
    public static class Message {
        @SerializedName("header")
        private String header;
        @SerializedName("highlight")
        private String highlight;
        @SerializedName("detail")
        private String detail;
        @SerializedName("image_share")
        private String imageShare;

        public String getHeader() {
            return header;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getDetail() {
            return detail;
        }

        public String getImageShare() {
            return imageShare;
        }
    }
}
