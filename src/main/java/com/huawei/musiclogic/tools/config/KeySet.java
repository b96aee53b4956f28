/*
 * Groups string constants used as lookup keys into four nested interfaces: configuration values,
 * settings shared on the device, data tied to the signed-in user, and alert-text keys for the
 * config file. Fields of an interface are implicitly public, static and final, and these are
 * constant expressions, so the compiler copies each string into the code that uses it. Callers
 * compiled against an older value keep using that older value until they are recompiled. Only the
 * string value takes part in a lookup. Renaming a constant changes nothing at runtime, while
 * changing its value means lookups written with the old text no longer match.
 */
package com.huawei.musiclogic.tools.config;

/**
 * Key set for config file values and data received from server.
 * Some keys are private. When user logout, local data must be cleared.
 * So, the keys are separated into shared keys and personal keys.
 */
public interface KeySet
{
    /**
     * 配置表信息KEY值
     * 
     * 
     */
    interface ConfigKey
    {
        /**
         * ConfigKey values have no key_ prefix, unlike most ShareKey and PersonalKey values. This
         * key is the name under which the sdcard config path is read, not the path itself.
         */
        String KEY_SDCARD_CONFIG_PATH = "sdcard_config_path";

        /**
         * This is a separate entry from KEY_REFRESH_SYSCONFIG_INTERVAL at the end of this
         * interface. The two strings differ, so each interval is read and set on its own.
         */
        String KEY_AUTO_REFRESH_INTERVAL = "auto_refresh_interval";

        String KEY_AUDIO_PLAY_CACHE_ENABLED = "audio_play_cache_enabled";

        /**
         * The music cache, music download, head picture, resource, log and app storage keys each
         * name a different directory entry. They must keep distinct values, or two of them would
         * address the same entry.
         */
        String KEY_MUSIC_CACHE_PATH = "music_cache_path";
        
        /**
         * This flag and KEY_TRUE_TEST_UID below are stored under separate names. Nothing in these
         * declarations links one to the other.
         */
        String KEY_IS_OPEN_TRUE_TEST = "is_open_true_test";
        
        String KEY_TRUE_TEST_UID = "true_test_uid";
        
        String KEY_MUSIC_DOWNLOAD_PATH = "music_download_path";
        
        String KEY_USER_HEAD_PIC_SAVE_DIR = "user_head_pic_save_dir";
        
        /**
         * The plain and secure URL entries have separate names, so each one is looked up on its
         * own.
         */
        String KEY_OSE_HTTP_URL = "ose_http_url";

        String KEY_OSE_HTTPS_URL = "ose_https_url";

        String KEY_OPEN_COUNTRY_BLOCK = "open_country_block";
        
        String KEY_RESOURCE_DIR = "resource_dir";
        
        String KEY_LOG_SDCARD_SAVE_DIR = "log_sdcard_save_dir";
        
        String KEY_APP_STORAGE_PATH = "app_storage_path";

        /**
         * The currency symbols, rate and format keys are three independent entries for price
         * display settings.
         */
        String KEY_CURRENCY_SYMBOLS = "currency_symbols";

        String KEY_PRICE_RATE = "price_rate";

        String KEY_PRICE_FORMAT = "price_format";

        String KEY_SESSION_CONTROL_ENABLE = "session_control_enable";
        
        String KEY_FACEBOOK_ID = "facebook_id";

        String KEY_WRITE_LOG = "write_log";
        
        String KEY_GOOGLE_APPKEY = "google_appkey";
        
        /**
         * The constant name mixes case, with a lower-case l, while its value is all lower case.
         * Code must use the constant name exactly as written.
         */
        String KEY_PUSH_ClIENT_KEY = "push_client_key";

        String KEY_PUSH_APP_ID = "push_app_id";
        
        String KEY_IS_TRUE_ID_LOGIN = "is_true_id_login";
        
        String KEY_PHONE_NUMBER_COUNTRY_PREFIX = "phone_number_country_prefix";
        
        String KEY_PHONE_LENGTH = "phone_length";
        
        String KEY_LOG_LEVEL = "log_level";
        
        String KEY_GA_OPEN = "ga_open";
        
        String KEY_LOCKSCREEN_PLAYER_ENABLED = "lockscreen_player_enabled";
                //動態配置3rd
        String KEY_ACCESS_BLOCKING_ENABLE = "access_blocking_enable";
        /**
         * The three access_blocking_ keys share one prefix: an enable flag, an app id and an app
         * name.
         */
        String KEY_ACCESS_BLOCKING_APP_ID = "access_blocking_app_id";
        String KEY_ACCESS_BLOCKING_APP_NAME = "access_blocking_app_name";

        
        /**
         * 刷新默認配置表的間隔
         */
        String KEY_REFRESH_SYSCONFIG_INTERVAL = "refresh_sysconfig_interval";
    }
    
    /**
     * 配置表信息KEY值
     * 
     * 
     */
    interface ShareKey
    {
        /**
         * 添加桌面快捷方式
         */
        String KEY_HAS_ADD_SHORTCUT = "key_has_add_shortcut";
        
        /**
         * 第一次登录成功的引导页
         */
        String KEY_FIRST_LOGIN_SUCCESS = "login success";
        
        /**
         * Unlike most ShareKey values, this value and KEY_FIRST_LOGIN_SUCCESS contain a space and
         * have no key_ prefix. A lookup must match the exact string, including the space.
         */
        String KEY_SONG_USER_PLAYED = "song played";

        String KEY_SHARE_FREETRIAL = "key_share_freetrial";
        
        String KEY_HAS_CHECK_COUNTRY = "key_has_check_country";

        String KEY_APP_UPGRADE_INFO = "key_app_upgrade_info";
        
        String KEY_HAS_NEW_VERSION = "key_has_new_version";

        String KEY_PLAYER_MODE = "key_player_mode";

        String KEY_SLEEP_TIMER_TYPE = "key_sleep_timer_type";
        
        /**
         * is show sidebar on launching application
         */
        String KEY_NEED_OPEN_SIDEBAR = "key_need_open_sidebar";

        /**    "key_current_language"    */
        String KEY_CURRENT_LANGUAGE = "key_current_language";
        
        /**
         * This value differs from KEY_ADS_ORDER further down, so the two keys address separate
         * entries even though their names are alike.
         */
        String KEY_ADS_IMAGE_ORDER = "key_ads_image_order";
        
        /**
         * If true, auto sharing to Facebook
         */
        String KEY_AUTO_SHARING_FACEBOOK = "key_auto_sharing_facebook";
        
        /**
         * If true, auto sharing to Twitter
         */
        String KEY_AUTO_SHARING_TWITTER = "key_auto_sharing_twitter";
        
        /**
         * ApplicationStatus when notification is on
         */
        String KEY_HAS_NOTIFICATION_STATE = "key_has_notification_state";
            
        String KEY_NOTIFICATION_TYPE = "key_notification_type";

        /**
         * The syncing and streaming switches for mobile data are kept as two separate flags. The
         * quality keys below likewise split download, mobile and Wi-Fi into separate entries.
         */
        String KEY_SYNC_VIA_MOBILE_NET = "key_sync_via_mobile_net";

        String KEY_STREAM_VIA_MOBILE_NET = "key_stream_via_mobile_net";

        /**
         * 下载设置
         */
        String KEY_DOWNLOAD_MUSIC_QUALITY = "key_download_music_quality";

        /**
         * 移动网络设置
         */
        String KEY_MOBILE_MUSIC_QUALITY = "key_mobile_music_quality";

        /**
         * WiFi设置
         */
        String KEY_WIFI_MUSIC_QUALITY = "key_wifi_music_quality";
        
        String KEY_HAS_SHOW_HOME_INSTRUCTION_MASK = "key_has_show_home_instruction_mask";
        
        /**
         * The value ends with an underscore and has no suffix of its own, so it reads as the first
         * part of keys built by appending another string.
         */
        String KEY_SYSCONFIG_PRIFIX = "key_sysconfig_";
        
        /**
         * 添加道具购买失败时弹出提示框
         */
        String KEY_DIALOG_SUBCRIBE_FAIL = "key_dialog_subscribe_fail";
        
        /**
         * 标识非运营商号码登录，APP是否要显示Wap的电话登录提示
         */
        String KEY_PHONENUM_IN_TRUE_SYSTEM = "key_phonenum_in_true_system";
        
        /**
         * 标识检测为运营商号码登录后，Wap的号码是多少
         */
        String KEY_WAP_PHONENUM = "key_wap_phonenum";
        
        /**
         * SSO登录的标记
         */
        String KEY_SSO_FLAG = "sso_flag_key";
        
        /**
         * recording whether has request often heard continueid
         */
        String KEY_HAS_RBT_CONTINUEID = "key_has_rbt_continueid";
        
        /**
         * The id and the time of the whatnews entry are stored under two separate keys.
         */
        String KEY_WHATNEWS_SHOW_ID = "key_whatnews_last_id_show";
        
        String KEY_WHATNEWS_SHOW_DATE = "key_whatnews_last_time_show";
        
        String KEY_NEED_REMIND_UPGRADE = "key_need_remind_upgrade";

        String KEY_RADIO_TUTORIAL = "key_radio_tutorial";
        
        String KEY_ADS_ORDER = "key_ads_order";
        
        /**
         * recording whether has rate app
         */
        String KEY_RATE_APP = "key_rate_app";
    }
    
    /**
     * key refer to this prefix is private key.
     * 
     * 
     */
    interface PersonalKey
    {
        /**
         * 个人网关信息key.
         */
        String KEY_USER_INFO = "key_user_info";
        
        /**
         * 套餐信息包括红包和优惠券.
         */
        String KEY_PACKAGE_INFO = "key_pacakge_info";
        
        /**
         * 锁定的内容信息key
         */
        String KEY_USER_LOCKEDCONTENT = "key_user_lockedcontent";

        /**
         * 用户签名的前缀
         */
        String KEY_USER_PACKAGE = "key_user_package";

        /**
         * cache value key of setting menu
         */
        String KEY_CACHE_VALUE_AUTO_CLEAR = "auto_clear_cache_at";

        /**
         * 存储VAS信息的KEY值前缀
         */
        String KEY_TIP_PRIFIX = "key_tip_";
        
        /**
         * 用户邮箱
         */
        String KEY_EMAIL = "key_email";
        
        /**
         * 用户Facebook名字
         */
        String KEY_FACEBOOK_NAME = "key_facebook_name";
        
        /**
         * 用户真实名字
         */
        String KEY_TRUE_NAME = "key_true_name";
        
        /**
         * The search history is kept with the other per-user keys in PersonalKey rather than with
         * the device-wide ShareKey entries.
         */
        String KEY_SEARCH_HISTORY = "key_search_history";
        
        /**
         * store the list of last play
         */
        String KEY_PLAYER_PLAY_LIST = "key_player_play_list";
        
        /**
         * store the index of last play
         */
        String KEY_PLAYER_PLAY_INDEX = "key_player_play_index";
        
        /**
         * Each list or item count has its own key. Counting a new kind of list needs a new
         * constant with a distinct value.
         */
        String KEY_FAVORITE_LIST_SONG_NUM = "key_favorite_list_song_num";
        String KEY_RECENTPLAY_SONG_NUM = "key_recentplay_song_num";
        String KEY_LOCAL_LIST_SONG_NUM = "key_local_list_song_num";
        String KEY_OFFLINE_SONG_NUM = "key_offline_song_num";
        String KEY_SELFLIST_SONG_NUM = "key_selflist_song_num";
        String KEY_PURCHASED_SONG_NUM = "key_purchased_song_num";
        String KEY_PURCHASED_RINGTONE_NUM = "key_purchased_ringtone_num";
        String KEY_FAVORITE_ARTIST_NUM = "key_favorite_artist_num";
        String KEY_FAVORITE_ALBUM_SONG_NUM = "key_favorite_album_song_num";
        String KEY_RECIEVED_SONG_NUM = "key_recieved_song_num";
        String KEY_SENT_SONG_NUM = "key_sent_song_num";
        String KEY_USER_SONG_NUM_LISTENED = "key_user_song_num_listened";
        
        /**
         * These keys name stored list identifiers for the system list, favourite songs, favourite
         * albums and self-made lists.
         */
        String KEY_SYSTEM_LIST_LIST_ID = "key_system_list_list_id";
        
        String KEY_FAVOURITE_SONGS_LIST_ID = "key_favourite_songs_list_id";

        String KEY_FAVOURITE_ALBUM_LIST_ID = "key_favourite_album_list_id";

        String KEY_SELF_LIST_LIST_ID = "key_self_list_list_id";
        
        // 时间标志符
        String KEY_YOU_MAY_LIKE_TIME_TAG = "key_you_may_like_time_tag";

        //有效期内服务ID
        String KEY_VALID_SERVICE_ID = "key_valid_service_id";
        //有效期内服务名称
        String KEY_VALID_SERVICE_NAME = "key_valid_service_name";
        //有效期内服务描述
        String KEY_VALID_SERVICE_DESC = "key_valid_service_desc";
        //有效期内服务结束时间
        String KEY_VALID_SERVICE_END_TIME = "key_valid_service_end_time";
    }
    
    
    
    /**
     * LocalNotifyKey: key of notification alert content in configfile.
     * 
     * 
     */
    interface LocalNotifyKey
    {
        /**
         * no network when authorize
         */
        String NO_NETWORK = "Nonetwork";
        
        /**
         * default error tips
         */
        String DEFAULT_ERROR_TIPS = "defaulterrortips";
        
        /**
         * normal user listen count tips
         */
        String NORMALUSERLISTENTIPS = "normaluserlistentips";
        
        /**
         * unsubscribe_ok
         */
        String UNSUBSCRIBE_OK = "unsubscribe_ok";
        
        /**
         * unsubscribe
         */
        String UNSUBSCRIBE = "unsubscribe";
        
        /**
         * network error
         */
        String NETWORK_EXCEPTION = "Newtorkexception";
        
    }
}
