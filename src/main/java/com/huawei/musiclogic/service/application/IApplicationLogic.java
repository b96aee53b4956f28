package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;

/**
 * Application Interface
 * 
 * 
 */
public interface IApplicationLogic extends ILogicBase {
    
    // Upgrade type value
    public interface UpgradeType {
        /** no upgrade */
        public static final int NO_UPGRADE = 0;
        /** tip */
        public static final int TIP_UPGRADE = 1;
        /** force */
        public static final int FORCE_UPGRADE = 2;
    }
   

    // System config keys
    public interface SysConfigKey {
        /** APP logo */
        public static final String KEY_APP_LOGO = "applogo";

        /** Exclusive album id */
        public static final String KEY_EXCLUSIVE_ALBUM_ID = "exclusivealbumid";

        /** FAQ address */
        public static final String KEY_FAQ_LINK = "faqlink";

        /** FAQ URL */
        public static final String KEY_FAQ_PAGE_URL = "faqpageurl";

        /** free song weclome string */
        public static final String KEY_FREESONGSWECLOME = "freesongsweclome";

        /** gift msg template */
        public static final String KEY_GIFTMSGTEMPLATE = "giftmsgtemplate";

        /** is support rbt */
        public static final String KEY_ISSUPPORTRBT = "issupportrbt";

        /** localencrpy */
        public static final String KEY_LOCALENCRPY = "localencrpy";

        /** Point description */
        public static final String KEY_SCOREDESCRIPTION = "scoreDescription";

        /** Point rule page URL */
        public static final String KEY_SCORERULEURL = "scoreruleurl";

        /** playbuffer */
        public static final String KEY_PLAYBUFFER = "playbuffer";

        /** public shared secret */
        public static final String KEY_PUBLIC_SHARED_SECRET = "publicsharedsecret";

        /** rbt description */
        public static final String KEY_RBTDESCRIPTION = "rbtdescription";

        /** rbt term */
        public static final String KEY_RBTTERM = "rbtterm";

        /** rbt wap url */
        public static final String KEY_RBTWAPURL = "rbtwapurl";

        /** share clienttext */
        public static final String KEY_SHARECLIENTTEXT = "shareclienttext";

        /** share rbt txt */
        public static final String KEY_SHARERBTTEXT = "sharerbttext";

        /** sm sender */
        public static final String KEY_SMSENDER = "smsender";

        /** sm sresend interval */
        public static final String KEY_SMSRESENDINTERVAL = "smsresendinterval";

        /** term */
        public static final String KEY_TERM = "term";

        /** termtxt */
        public static final String KEY_TERMTXT = "termtxt";

        /** tutorial */
        public static final String KEY_TUTORIAL = "tutorial";

        /** version */
        public static final String KEY_VERSION = "version";

        /** visit welcome */
        public static final String KEY_VISITWELCOME = "visitwelcome";

        /** New list share template */
        public static final String KEY_LISTSHARETEMPLATE = "new_listsharetemplate";

        /** New album share template */
        public static final String KEY_ALBUM_SHARE_TEMPLATE = "new_albumsharetemplate";

        /** New single music share template */
        public static final String KEY_MUSICSHARETEMPLATE = "new_musicsharetemplate";

        /** New music playlist share template */
        public static final String KEY_MUSICPLAYLISTSHARETEMPLATE = "new_musicplaylistsharetemplate";

        /** New singer share template */
        public static final String KEY_SINGERSHARETEMPLATE = "new_singersharetemplate";

        /** favorite singer share template */
        public static final String KEY_FAVORITESINGERSHARETEMPLATE = "favoritesingersharetemplate";

        /** favorite album share template */
        public static final String KEY_FAVORITE_ALBUM_SHARE_TEMPLATE = "favoritealbumsharetemplate";

        /** favorite music template */
        public static final String KEY_FAVORITE_MUSIC_SHARE_TEMPLATE = "favoritemusicsharetemplate";

        /** subscribe music template */
        public static final String KEY_SUBSCRIBEMUSICSHARETEMPLATE = "subscribemusicsharetemplate";

        /** ranking template */
        public static final String KEY_TOPLISTSHARETEMPLATE = "toplistsharetemplate";

        /** live video share template */
        public static final String KEY_LIVEVIDEOSHARETEMPLATE = "livevideosharetemplate";

        /** Music video template */
        public static final String KEY_MUSICVIDEOSHARETEMPLATE = "musicvideosharetemplate";

        /** invite friends template */
        public static final String KEY_INVITATIONSHARETEMPLATE = "invitationsharetemplate";

        /** mobile bulletin URL */
        public static final String KEY_MOBILEBULLETINURL = "mobileBulletinUrl";

        /** web bulletin URL */
        public static final String KEY_WEBBULLETINURL = "webBulletinUrl";

        /** wap bulletin URL */
        public static final String KEY_WAPBULLETINURL = "wapBulletinUrl";

        /** APP term */
        public static final String KEY_APP_TERM = "appterm";

        /** Phil pop page URL */
        public static final String KEY_PHIL_POP_PAGE = "Philpoppage";

        /** Welcome words */
        public static final String KEY_WELCOMEWORD = "welcomeWord";

        /** User listen duration */
        public static final String KEY_MUSICUSERLISTENDURATION = "musicuserlistenduration";

        /** Music blog url */
        public static final String KEY_MUSICBLOGURL = "musicblogurl";

    }

    /** Query resource param　*/
    public interface QueryResourceParams {
        /** resource */
        public static final String PARAMS_RES = "rc-";

        /** local notify */
        public static final String PARAMS_LOCALNOTIFY = "localnotify-";

        /** client config */
        public static final String PARAM_CLIENT_CONFIG = "clientconfig";
    }
    
    /** Quality*/
    public static enum MusicQuality {
        /** mobile economic */
        mobileEconomic(1),
        
        /** mobile smooth */
        mobileSmooth(2),
        
        /** mobile stand*/ 
        mobileStandard(3),
        
        /** wifi smooth*/ 
        wifiSmooth(4),
        
        /** wifi standerd*/ 
        wifiStandard(5),
         
        /** wifi HQ*/ 
        wifiHQ(6);
         
        /** quality*/ 
        private int value = 0;

        /** quality value*/
        MusicQuality(final int value) {
            // The number is the persisted form, so changing it makes earlier saved values map to a
            // different quality.
            this.value = value;
        }

        /**
         * @param value
         * @return MusicQuality
         */
        public static MusicQuality valueOf(final int value) {
            // Maps a stored integer back to its constant. Any value outside 1 to 6 gives null, so
            // callers must check for it.
            switch (value) {
                case 1:
                    return mobileEconomic;
                case 2:
                    return mobileSmooth;
                case 3:
                    return mobileStandard;
                case 4:
                    return wifiSmooth;
                case 5:
                    return wifiStandard;
                case 6:
                    return wifiHQ;
                default:
                    return null;  // NOSONAR
            }
        }
        
        /**
         * @return int
         * return quality
         */
        public int value() {
            return this.value;
        }
    }

    /** Sleep timer type (unit Minutes)*/
    public static enum SleepTimerType {
        /** Sleep timer disable*/
        disable(0),
        
        /** Sleep timer 10mins*/
        min10(10),
        
        /** Sleep timer 20mins*/
        min20(20),
        
        /** Sleep timer 30mins*/
        min30(30),
        
        /** Sleep timer 1 hours*/
        hour1(60),
        
        /** Sleep timer 2 hours*/
        hour2(120);

        /**
         * Timing time int
         */
        private int mins = 0;

        /**
         * Represents the Timing time
         * @param mins
         */
        SleepTimerType(final int mins) {
            // The minute count is also the stored form used by saveSleepTimerType, so existing
            // saved values depend on it staying the same.
            this.mins = mins;
        }

        /**
         * value of sleep type
         * @param mins
         * @return SleepTimerType
         */
        public static SleepTimerType valueOf(final int mins) {
            // This reverses mins(). Only 0, 10, 20, 30, 60 and 120 match; any other minute count
            // gives null.
            switch (mins) {
                case 0:
                    return disable;
                case 10:
                    return min10;
                case 20:
                    return min20;
                case 30:
                    return min30;
                case 60:
                    return hour1;
                case 120:
                    return hour2;
                default:
                    return null; // NOSONAR
            }
        }

        /** Represents minute*/
        public int mins() {
            return mins;
        }
    }

    /** Query system config info 
     * @param input common input
     */    
    void querySysConfigInfoReq(CommonInput input);

    /**
     * Get the saved system config value
     * @param key
     * @return String
     */
    String getSysConfig(String key);

    /**
     * check version
     * @param input
     * @param currVersion
     */
    void checkUpdate(CommonInput input, String currVersion);

    /**
     * input operation feedbacks
     * @param input 
     * @param content
     * @param account
     * 
     */
    void addFeedBack(CommonInput input, String content, String account);
    
    /**
     * local or online  statistics of the user’s audition log
     * @param input common input
     * @param userAuditionLog
     * 
     */

    void addUserAuditionLog(CommonInput input, UserAuditionLog userAuditionLog);

    /**
     * Invoke the interface of add user score
     * @param input
     */
    void addUserScore(CommonInput input);

    /**
     * get setting value
     * @param key
     * @param defaultValue
     * @return boolean
     */
    public boolean getSettingValue(String key, boolean defaultValue);

    /** 
     * saving setting value
     * @param key
     * @param value
     * 
     */
    void saveSettingValue(String key, boolean value);
    
    /**
     * Save current sleep timer type
     * @param value
     * 
     */
    void saveSleepTimerType(SleepTimerType value);

    /**
     * get current sleep timer type
     * @param defaultValue : returned when no type is saved
     * @return SleepTimerType
     */
    SleepTimerType getSleepTimerType(SleepTimerType defaultValue);

    /**
     * Invoke the packageProfiles interface
     * @param input provide input data
     */
    void queryPackageProfiles(CommonInput input);

    /**
     * Save mobile network music quality
     * @param value
     * 
     */
    void saveMobileMusicQuality(DownloadTask.QualityType value);

    /**
     * Obtain mobile network music quality
     * @return QualityType
     */
    DownloadTask.QualityType getMobileMusicQuality();

    /**
     * Save WiFi music quality
     * @param value
     */
    void saveWifiMusicQuality(DownloadTask.QualityType value);

    /**
     * Obtain WiFi network music quality
     * @return QualityType
     */
    DownloadTask.QualityType getWifiMusicQuality();

    /**
     * Get quality as per current network
     * @return QualityType
     */
    DownloadTask.QualityType getStreamAndOfflineQuality();

    /**
     * True only if the last update check reported an upgrade. The flag is read from storage, so it
     * survives restarts.
     */
    boolean hasNewAppVersion();

    /**
     * Stores the flag as "true" or "false" text, which hasNewAppVersion parses back.
     */
    void updateNewAppVersionTag(boolean b);

    /**
     * Returns the upgrade response saved by the last successful checkUpdate.
     */
    CheckUpdateRsp getCheckUpdateInfo();
    
}
