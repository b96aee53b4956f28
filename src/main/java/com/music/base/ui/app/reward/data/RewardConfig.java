/*
 * Gson model of the rewards settings response. It holds a list of banners, each naming a gift by
 * id with a thumbnail, and one object with the two static page addresses. Any field whose key is
 * missing from the JSON stays null.
 */
package com.music.base.ui.app.reward.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rewards CMS's settings: the banners on the rewards screen and its static pages.
 */
public class RewardConfig {

    @SerializedName("banners")
    private List<Banner> banners;
    @SerializedName("static_page")
    private StaticPage staticPage;

    public List<Banner> getBanners() {
        return banners;
    }

    public StaticPage getStaticPage() {
        return staticPage;
    }

    /** A banner leading to a gift. */
    public static class Banner {
        /**
         * The gift id arrives as a string here, while Reward.Post.id is an Integer, so matching a
         * banner to a post needs a conversion.
         */
        @SerializedName("gift_id")
        private String giftId;
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getGiftId() {
            return giftId;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /** The addresses of the "how to" and terms pages. */
    public static class StaticPage {
        @SerializedName("about_truemusic_points")
        private String aboutTruemusicPoints;
        @SerializedName("terms_and_conditions")
        private String termsAndConditions;

        public String getAboutTruemusicPoints() {
            return aboutTruemusicPoints;
        }

        public String getTermsAndConditions() {
            return termsAndConditions;
        }
    }
}
