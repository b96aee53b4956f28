package com.huawei.musiclogic.model;

import com.google.gson.annotations.SerializedName;

/**
 * Configuration Model
 *
 */
public class ConfigModel {

    /**
     * property to indicate if Ads are allowed or not across the app
     */
    @SerializedName("TM_ads_enable")
    public int TMAdsEnable;

    /**
     * Property indicates interaction of player with ads logic
     */
    @SerializedName("TM_ads_play_logic")
    public String TMAdsPlayLogic;
    /**
     * Property used to feed the APIMToken for Android
     */
    @SerializedName("TM_apim_token_Android")
    public String TMApimTokenAndroid;
    /**
     * Property used to feed the APIMToken for iOS
     */
    @SerializedName("TM_apim_token_iOS")
    public String TMApimTokenIOS;
    /**
     * Property used to check the version of ios
     */
    @SerializedName("TM_check_version_iOS")
    public String TMCheckVersionIOS;
    /**
     * Property used to fetch the default value for clearing cache
     */
    @SerializedName("TM_default_auto_clear_cache_at")
    public int TMDefaultAutoClearCacheAt;
    /**
     * Property used to fetch the default language which is selected initially by user when downloads the app
     */
    @SerializedName("TM_default_language")
    public String TMDefaultLanguage;
    /**
     * Property used to feed base url for DMP
     */
    @SerializedName("TM_dmp_base_url")
    public String TMDmpBaseUrl;
    /**
     * Property used to fetch the download quality
     */
    @SerializedName("TM_download_quality")
    public int TMDownloadQuality;
    /**
     * Property used to check if free trail is enabled
     */
    @SerializedName("TM_freetrial")
    public int TMFreetrial;
    /**
     * Property used to feed free trial service id
     */
    @SerializedName("TM_freetrial_serviceid")
    public String TMFreetrialServiceid;
    /**
     * Property used to list out supported languages
     */
    @SerializedName("TM_language_support")
    public String TMLanguageSupport;
    /**
     * Property used to check the lock content
     */
    @SerializedName("TM_lock_content_enable")
    public int TMLockContentEnable;
    /**
     * Property used to fetch the minimum available space
     */
    @SerializedName("TM_minimum_available_space")
    public int TMMinimumAvailableSpace;
    /**
     * Property used to check the player background is enabled or not
     */
    @SerializedName("TM_player_bg_enable")
    public int TMPlayerBgEnable;
    /**
     * Property used to fetch the background logic of player for android
     */
    @SerializedName("TM_player_bg_logic_Android")
    public String TMPlayerBgLogicAndroid;
    /**
     * Property used to fetch the background logic of player for iOS
     */
    @SerializedName("TM_player_bg_logic_iOS")
    public String TMPlayerBgLogicIOS;
    /**
     * Property used to fetch the value of recommended songs in home
     */
    @SerializedName("TM_recommended_for_you_num_home")
    public int TMRecommendedForYouNumHome;
    /**
     * Property used to fetch the count of recommended songs to show in see more screen
     */
    @SerializedName("TM_recommended_for_you_num_seemore")
    public int TMRecommendedForYouNumSeemore;
    /**
     * Property used to enable the lyric request
     */
    @SerializedName("TM_request_lyric_enable")
    public int TMRequestLyricEnable;
    /**
     * Property used to check whether similar single music is enabled
     */
    @SerializedName("TM_similar_singlemusic_enable")
    public int TMSimilarSinglemusicEnable;
    /**
     * Property used to fetch the sms destination for iOS
     */
    @SerializedName("TM_sms_destination_iOS")
    public String TMSmsDestinationIOS;
    /**
     * Property used to fetch the sms order content for iOS
     */
    @SerializedName("TM_sms_order_content_iOS")
    public String TMSmsOrderContentIOS;
    /**
     * Property used to fetch the stream quality mobile data
     */
    @SerializedName("TM_stream_quality_mobiledata")
    public int TMStreamQualityMobiledata;
    /**
     * Property used to fetch the stream quality wifi
     */
    @SerializedName("TM_stream_quality_wifi")
    public int TMStreamQualityWifi;
    /**
     * Property used to fetch the stream quality list for mobile data
     */
    @SerializedName("TM_stream_qualitylist_mobiledata")
    public String TMStreamQualitylistMobiledata;
    /**
     * Property used to fetch the stream quality list for wifi
     */
    @SerializedName("TM_stream_qualitylist_wifi")
    public String TMStreamQualitylistWifi;
    /**
     * Property used to fetch Api key for subscription
     */
    @SerializedName("TM_subscription_api_key")
    public String TMSubscriptionApiKey;
    /**
     * Property used for checking whether the subscription is enabled or not
     */
    @SerializedName("TM_subscription_enable")
    public int TMSubscriptionEnable;
    /**
     * Property used to set OPPA enable or disable
     */
    @SerializedName("TM_subscription_required_oppa_enable")
    public int TMSubscriptionRequiredOppaEnable;
    /**
     * Property used to check the support purchase for iOS
     */
    @SerializedName("TM_support_purchase_iOS")
    public int TMSupportPurchaseIOS;
    /**
     * Property used to enable cloud sync
     */
    @SerializedName("TM_sync_to_truecloud")
    public int TMSyncToTruecloud;
    /**
     * Property used to enable or disable the 711 coupon
     */
    @SerializedName("TM_trueyou_711_coupon_enable")
    public int TMTrueyou711CouponEnable;
    /**
     * Property used to feed the POINT_API_KEY for Android
     */
    @SerializedName("TM_trueyou_apim_token_get_point_Android")
    public String TMTrueyouApimTokenGetPointAndroid;
    /**
     * Property used to feed the POINT_API_KEY for iOS
     */
    @SerializedName("TM_trueyou_apim_token_get_point_iOS")
    public String TMTrueyouApimTokenGetPointIOS;
    /**
     * Property used to enable redeeming points
     */
    @SerializedName("TM_trueyou_burn_point_enable")
    public int TMTrueyouBurnPointEnable;
    /**
     * Property used to feed the earn point enable
     */
    @SerializedName("TM_trueyou_earn_point_enable")
    public int TMTrueyouEarnPointEnable;
    /**
     * Property used to feed the external app
     */
    @SerializedName("TM_trueyou_external_app")
    public String TMTrueyouExternalApp;
    /**
     * Property used to feed the URL_BURN_POINT
     */
    @SerializedName("TM_trueyou_url_burn_point")
    public String TMTrueyouUrlBurnPoint;
    /**
     * Property used to fetch the universal sharing
     */
    @SerializedName("TM_universe_enable")
    public int TMUniverseEnable;

    /**
     * Property used to indicate NPS questionnaire threshold after click on do it later
     */
    @SerializedName("TM_nps_questionnaire_do_later_limit")
    public int TMNpsQuestionnaireDoLaterLimit;

    /**
     * Property used to indicate NPS questionnaire threshold after click on dont show again
     */
    @SerializedName("TM_nps_questionnaire_dont_show_again_limit")
    public int TMNpsQuestionnaireDontShowAgainLimit;

    /**
     * Property used to indicate number of days in which NPS questionnaire should be shown again
     */
    @SerializedName("TM_nps_questionnaire_reask_in_days")
    public int TMNpsQuestionnaireReaskInDays;

    /**
     * Gson fills this from the key in the annotation, not from the field name. If the key is
     * absent from the JSON, the int stays 0.
     */
    @SerializedName("TM_nps_questionnaire_song_count_threshold")
    public int TMNPSQuestionnaireSongCountThreshold;

    /**
     * When the key is missing the value defaults to 0, so any check against it treats an absent
     * setting as zero.
     */
    @SerializedName("TM_nps_questionnaire_reask_after_click_do_it_later")
    public int TMNPSQuestionnaireReaskAfterClickDoItLater;

    /**
     * property to get a count after the end of which ads should be played
     */
    @SerializedName("TM_ads_after_num_song_play")
    public int TMAdsAfterNumSongPlay;


    /**
     * Returns 0 when the configuration JSON had no TM_ads_after_num_song_play key, because Gson
     * leaves unset ints at their default.
     */
    public int getTMAdsAfterNumSongPlay() {
        return TMAdsAfterNumSongPlay;
    }

    /**
     * Changes only this in-memory object. The configuration the object was parsed from is left as
     * it was.
     */
    public void setTMAdsAfterNumSongPlay(int TMAdsAfterNumSongPlay) {
        this.TMAdsAfterNumSongPlay = TMAdsAfterNumSongPlay;
    }

    /**
     * Read as an integer flag. An absent key gives 0, so a zero check treats a missing setting the
     * same as disabled.
     */
    public int getTMAdsEnable() {
        return TMAdsEnable;
    }

    public void setTMAdsEnable(int TMAdsEnable) {
        this.TMAdsEnable = TMAdsEnable;
    }

    /**
     * Returns null, not an empty string, when the key is missing from the JSON.
     */
    public String getTMAdsPlayLogic() {
        return TMAdsPlayLogic;
    }

    public void setTMAdsPlayLogic(String TMAdsPlayLogic) {
        this.TMAdsPlayLogic = TMAdsPlayLogic;
    }

    /**
     * Null when the key is absent. Callers building requests from this token must handle that
     * case.
     */
    public String getTMApimTokenAndroid() {
        return TMApimTokenAndroid;
    }

    public void setTMApimTokenAndroid(String TMApimTokenAndroid) {
        this.TMApimTokenAndroid = TMApimTokenAndroid;
    }

    public String getTMApimTokenIOS() {
        return TMApimTokenIOS;
    }

    public void setTMApimTokenIOS(String TMApimTokenIOS) {
        this.TMApimTokenIOS = TMApimTokenIOS;
    }

    public String getTMCheckVersionIOS() {
        return TMCheckVersionIOS;
    }

    public void setTMCheckVersionIOS(String TMCheckVersionIOS) {
        this.TMCheckVersionIOS = TMCheckVersionIOS;
    }

    /**
     * Returns 0 if the key is missing, so code that uses it as a threshold should allow for zero.
     */
    public int getTMDefaultAutoClearCacheAt() {
        return TMDefaultAutoClearCacheAt;
    }

    public void setTMDefaultAutoClearCacheAt(int TMDefaultAutoClearCacheAt) {
        this.TMDefaultAutoClearCacheAt = TMDefaultAutoClearCacheAt;
    }

    /**
     * Null when the key is missing from the JSON.
     */
    public String getTMDefaultLanguage() {
        return TMDefaultLanguage;
    }

    public void setTMDefaultLanguage(String TMDefaultLanguage) {
        this.TMDefaultLanguage = TMDefaultLanguage;
    }

    public String getTMDmpBaseUrl() {
        return TMDmpBaseUrl;
    }

    public void setTMDmpBaseUrl(String TMDmpBaseUrl) {
        this.TMDmpBaseUrl = TMDmpBaseUrl;
    }

    /**
     * The int field is returned as it was parsed. No range check is made here.
     */
    public int getTMDownloadQuality() {
        return TMDownloadQuality;
    }

    public void setTMDownloadQuality(int TMDownloadQuality) {
        this.TMDownloadQuality = TMDownloadQuality;
    }

    public int getTMFreetrial() {
        return TMFreetrial;
    }

    public void setTMFreetrial(int TMFreetrial) {
        this.TMFreetrial = TMFreetrial;
    }

    public String getTMFreetrialServiceid() {
        return TMFreetrialServiceid;
    }

    public void setTMFreetrialServiceid(String TMFreetrialServiceid) {
        this.TMFreetrialServiceid = TMFreetrialServiceid;
    }

    /**
     * Returns the raw string from the JSON. Any splitting into separate languages is left to the
     * caller.
     */
    public String getTMLanguageSupport() {
        return TMLanguageSupport;
    }

    public void setTMLanguageSupport(String TMLanguageSupport) {
        this.TMLanguageSupport = TMLanguageSupport;
    }

    public int getTMLockContentEnable() {
        return TMLockContentEnable;
    }

    public void setTMLockContentEnable(int TMLockContentEnable) {
        this.TMLockContentEnable = TMLockContentEnable;
    }

    /**
     * Returns 0 when the key is missing, so a free-space check against it would pass for any
     * device.
     */
    public int getTMMinimumAvailableSpace() {
        return TMMinimumAvailableSpace;
    }

    public void setTMMinimumAvailableSpace(int TMMinimumAvailableSpace) {
        this.TMMinimumAvailableSpace = TMMinimumAvailableSpace;
    }

    public int getTMPlayerBgEnable() {
        return TMPlayerBgEnable;
    }

    public void setTMPlayerBgEnable(int TMPlayerBgEnable) {
        this.TMPlayerBgEnable = TMPlayerBgEnable;
    }

    public String getTMPlayerBgLogicAndroid() {
        return TMPlayerBgLogicAndroid;
    }

    public void setTMPlayerBgLogicAndroid(String TMPlayerBgLogicAndroid) {
        this.TMPlayerBgLogicAndroid = TMPlayerBgLogicAndroid;
    }

    public String getTMPlayerBgLogicIOS() {
        return TMPlayerBgLogicIOS;
    }

    public void setTMPlayerBgLogicIOS(String TMPlayerBgLogicIOS) {
        this.TMPlayerBgLogicIOS = TMPlayerBgLogicIOS;
    }

    /**
     * This count goes straight to callers without bounds. A negative value or 0 from the JSON is
     * returned unchanged.
     */
    public int getTMRecommendedForYouNumHome() {
        return TMRecommendedForYouNumHome;
    }

    public void setTMRecommendedForYouNumHome(int TMRecommendedForYouNumHome) {
        this.TMRecommendedForYouNumHome = TMRecommendedForYouNumHome;
    }

    /**
     * Same as the home count: the parsed value comes back unchecked, and 0 when missing.
     */
    public int getTMRecommendedForYouNumSeemore() {
        return TMRecommendedForYouNumSeemore;
    }

    public void setTMRecommendedForYouNumSeemore(int TMRecommendedForYouNumSeemore) {
        this.TMRecommendedForYouNumSeemore = TMRecommendedForYouNumSeemore;
    }

    public int getTMRequestLyricEnable() {
        return TMRequestLyricEnable;
    }

    public void setTMRequestLyricEnable(int TMRequestLyricEnable) {
        this.TMRequestLyricEnable = TMRequestLyricEnable;
    }

    public int getTMSimilarSinglemusicEnable() {
        return TMSimilarSinglemusicEnable;
    }

    public void setTMSimilarSinglemusicEnable(int TMSimilarSinglemusicEnable) {
        this.TMSimilarSinglemusicEnable = TMSimilarSinglemusicEnable;
    }

    public String getTMSmsDestinationIOS() {
        return TMSmsDestinationIOS;
    }

    public void setTMSmsDestinationIOS(String TMSmsDestinationIOS) {
        this.TMSmsDestinationIOS = TMSmsDestinationIOS;
    }

    public String getTMSmsOrderContentIOS() {
        return TMSmsOrderContentIOS;
    }

    public void setTMSmsOrderContentIOS(String TMSmsOrderContentIOS) {
        this.TMSmsOrderContentIOS = TMSmsOrderContentIOS;
    }

    /**
     * Holds the single selected quality. The matching list of choices is the separate String
     * field.
     */
    public int getTMStreamQualityMobiledata() {
        return TMStreamQualityMobiledata;
    }

    public void setTMStreamQualityMobiledata(int TMStreamQualityMobiledata) {
        this.TMStreamQualityMobiledata = TMStreamQualityMobiledata;
    }

    public int getTMStreamQualityWifi() {
        return TMStreamQualityWifi;
    }

    public void setTMStreamQualityWifi(int TMStreamQualityWifi) {
        this.TMStreamQualityWifi = TMStreamQualityWifi;
    }

    /**
     * A raw string, null when the key is missing. It is not parsed into individual qualities here.
     */
    public String getTMStreamQualitylistMobiledata() {
        return TMStreamQualitylistMobiledata;
    }

    public void setTMStreamQualitylistMobiledata(String TMStreamQualitylistMobiledata) {
        this.TMStreamQualitylistMobiledata = TMStreamQualitylistMobiledata;
    }

    public String getTMStreamQualitylistWifi() {
        return TMStreamQualitylistWifi;
    }

    public void setTMStreamQualitylistWifi(String TMStreamQualitylistWifi) {
        this.TMStreamQualitylistWifi = TMStreamQualitylistWifi;
    }

    /**
     * Null if the key was not sent. The getter does no fallback.
     */
    public String getTMSubscriptionApiKey() {
        return TMSubscriptionApiKey;
    }

    public void setTMSubscriptionApiKey(String TMSubscriptionApiKey) {
        this.TMSubscriptionApiKey = TMSubscriptionApiKey;
    }

    public int getTMSubscriptionEnable() {
        return TMSubscriptionEnable;
    }

    public void setTMSubscriptionEnable(int TMSubscriptionEnable) {
        this.TMSubscriptionEnable = TMSubscriptionEnable;
    }

    public int getTMSubscriptionRequiredOppaEnable() {
        return TMSubscriptionRequiredOppaEnable;
    }

    public void setTMSubscriptionRequiredOppaEnable(int TMSubscriptionRequiredOppaEnable) {
        this.TMSubscriptionRequiredOppaEnable = TMSubscriptionRequiredOppaEnable;
    }

    public int getTMSupportPurchaseIOS() {
        return TMSupportPurchaseIOS;
    }

    public void setTMSupportPurchaseIOS(int TMSupportPurchaseIOS) {
        this.TMSupportPurchaseIOS = TMSupportPurchaseIOS;
    }

    public int getTMSyncToTruecloud() {
        return TMSyncToTruecloud;
    }

    public void setTMSyncToTruecloud(int TMSyncToTruecloud) {
        this.TMSyncToTruecloud = TMSyncToTruecloud;
    }

    /**
     * The digits in the name are part of the JSON key "TM_trueyou_711_coupon_enable", so renaming
     * the key breaks parsing but renaming the field does not.
     */
    public int getTMTrueyou711CouponEnable() {
        return TMTrueyou711CouponEnable;
    }

    public void setTMTrueyou711CouponEnable(int TMTrueyou711CouponEnable) {
        this.TMTrueyou711CouponEnable = TMTrueyou711CouponEnable;
    }

    public String getTMTrueyouApimTokenGetPointAndroid() {
        return TMTrueyouApimTokenGetPointAndroid;
    }

    public void setTMTrueyouApimTokenGetPointAndroid(String TMTrueyouApimTokenGetPointAndroid) {
        this.TMTrueyouApimTokenGetPointAndroid = TMTrueyouApimTokenGetPointAndroid;
    }

    public String getTMTrueyouApimTokenGetPointIOS() {
        return TMTrueyouApimTokenGetPointIOS;
    }

    public void setTMTrueyouApimTokenGetPointIOS(String TMTrueyouApimTokenGetPointIOS) {
        this.TMTrueyouApimTokenGetPointIOS = TMTrueyouApimTokenGetPointIOS;
    }

    public int getTMTrueyouBurnPointEnable() {
        return TMTrueyouBurnPointEnable;
    }

    public void setTMTrueyouBurnPointEnable(int TMTrueyouBurnPointEnable) {
        this.TMTrueyouBurnPointEnable = TMTrueyouBurnPointEnable;
    }

    public int getTMTrueyouEarnPointEnable() {
        return TMTrueyouEarnPointEnable;
    }

    public void setTMTrueyouEarnPointEnable(int TMTrueyouEarnPointEnable) {
        this.TMTrueyouEarnPointEnable = TMTrueyouEarnPointEnable;
    }

    public String getTMTrueyouExternalApp() {
        return TMTrueyouExternalApp;
    }

    public void setTMTrueyouExternalApp(String TMTrueyouExternalApp) {
        this.TMTrueyouExternalApp = TMTrueyouExternalApp;
    }

    public String getTMTrueyouUrlBurnPoint() {
        return TMTrueyouUrlBurnPoint;
    }

    public void setTMTrueyouUrlBurnPoint(String TMTrueyouUrlBurnPoint) {
        this.TMTrueyouUrlBurnPoint = TMTrueyouUrlBurnPoint;
    }

    public int getTMUniverseEnable() {
        return TMUniverseEnable;
    }

    public void setTMUniverseEnable(int TMUniverseEnable) {
        this.TMUniverseEnable = TMUniverseEnable;
    }

    /**
     * Returns 0 when the key is missing. Compare it with care, since a zero limit is reached at
     * once.
     */
    public int getTMNpsQuestionnaireDoLaterLimit() {
        return TMNpsQuestionnaireDoLaterLimit;
    }

    public void setTMNpsQuestionnaireDoLaterLimit(int TMNpsQuestionnaireDoLaterLimit) {
        this.TMNpsQuestionnaireDoLaterLimit = TMNpsQuestionnaireDoLaterLimit;
    }

    public int getTMNpsQuestionnaireDontShowAgainLimit() {
        return TMNpsQuestionnaireDontShowAgainLimit;
    }

    public void setTMNpsQuestionnaireDontShowAgainLimit(int TMNpsQuestionnaireDontShowAgainLimit) {
        this.TMNpsQuestionnaireDontShowAgainLimit = TMNpsQuestionnaireDontShowAgainLimit;
    }

    /**
     * A day count read from the JSON. The getter adds no conversion to other time units.
     */
    public int getTMNpsQuestionnaireReaskInDays() {
        return TMNpsQuestionnaireReaskInDays;
    }

    public void setTMNpsQuestionnaireReaskInDays(int TMNpsQuestionnaireReaskInDays) {
        this.TMNpsQuestionnaireReaskInDays = TMNpsQuestionnaireReaskInDays;
    }

    /**
     * The getter name keeps the uppercase "NPS" spelling of the field, unlike the other Nps
     * getters, so renaming one will not rename the other.
     */
    public int getTMNPSQuestionnaireSongCountThreshold() {
        return TMNPSQuestionnaireSongCountThreshold;
    }

    public void setTMNPSQuestionnaireSongCountThreshold(int TMNPSQuestionnaireSongCountThreshold) {
        this.TMNPSQuestionnaireSongCountThreshold = TMNPSQuestionnaireSongCountThreshold;
    }

    /**
     * Also uses the uppercase "NPS" field spelling. It defaults to 0 when the key is missing.
     */
    public int getTMNPSQuestionnaireReaskAfterClickDoItLater() {
        return TMNPSQuestionnaireReaskAfterClickDoItLater;
    }

    public void setTMNPSQuestionnaireReaskAfterClickDoItLater(int TMNPSQuestionnaireReaskAfterClickDoItLater) {
        this.TMNPSQuestionnaireReaskAfterClickDoItLater = TMNPSQuestionnaireReaskAfterClickDoItLater;
    }
}
