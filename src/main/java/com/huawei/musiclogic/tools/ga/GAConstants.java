/*
 * Gathers the string constants that label GA events, grouped by role into nested interfaces such
 * as event names, element actions, categories, content types, actions, social events, timing
 * variables, timing steps and page names. Every field in an interface is implicitly public, static
 * and final, and the nested interfaces and the ShareType enum are implicitly static. Callers
 * therefore refer to them as, for example, GAConstants.GACategory.SEARCH without any instance.
 * SEPARATER is the comma used when values are joined into one string. ShareType is the only logic
 * here: it maps share channels to the numbers 1 to 4 and back.
 */
package com.huawei.musiclogic.tools.ga;

import com.huawei.ambp.ability.utils.string.StringUtil;

/**
 * GA常量
 */

public interface GAConstants {

    /**
     * 拼接分割符
     */
    String SEPARATER = ",";

    /**
     * GA埋点名称
     */
    interface GATagLogicInfo {

        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_MUSICSEARCH_OK = "musicsearch_ok";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_MUSICSEARCH_FAIL = "musicsearch_fail";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_ONLINE = "playmusic_online";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_ONLINE_ERROR = "playmusic_online_error";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL = "playmusic_local";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_DOWNLOADMUSIC = "downloadmusic";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_DOWNLOADMUSIC_ERROR = "downloadmusic_error";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_OFFLINEMUSIC = "offlinemusic";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_OFFLINEMUSIC_ERROR = "offlinemusic_error";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYMYPLAYLIST = "playmyplaylist";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYLISTMUSIC = "playlistmusic";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_SHAREMUSIC = "sharemusic";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_FAVORITEMUSIC = "favoritemusic";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_FAVORITE_ARTIST = "favorite_artist";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_FAVORITE_ARTIST_LOCAL = "favorite_artist_local";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYMV = "playMV";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYMV_ERROR = "playMV_error";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_BUY_SONG = "buysong";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_BUY_RINGTONE = "buyringtone";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_BUY_RBT = "buyrbt";

        /**
         * Like musicsearch_ok and musicsearch_fail above, pay_rbt and its partner on the next line
         * give the success form and the failure form of one action.
         */
        String GA_TAG_LOGIC_INFO_PAY_RBT = "pay_rbt";

        /**
         * Other failure events in this interface end in _error instead (playmusic_online_error,
         * downloadmusic_error), so the failure suffix is not the same across names.
         */
        String GA_TAG_LOGIC_INFO_PAY_RBT_FAIL = "pay_rbt_fail";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_SUBSCRIBE = "subscribe";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_BROWSERGENRES = "genresuserlike";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_BROWSERLABLE = "lableuserlike";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_BROWSERARTIST = "browserartist";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_HOME_COLUMN = "home_column";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_ALBUMSAVE = "albumsave";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_ALBUMVIEW = "albumview";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_ALBUMPLAY = "albumplay";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYLISTPLAY = "playlistplay";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYLISTSAVE = "playlistsave";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PLAYLISTVIEW = "playlistview";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_CHARTPLAY = "chartplay";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_CHARTSAVE = "chartsave";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_CHARTVIEW = "chartview";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_INTERFACENAME = "interfacename";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_ERRORLOG = "errorlog";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_USERID = "userid";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PACKAGE = "package";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_RADIONAME = "radioname";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PUSHMSG_CLICK = "pushmsg_click";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_SEARCHRESULT_CLICK = "searchresult_click";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_INTERFACE_ERROR = "interface_error";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_HOME_BANNER_MUSIC = "Home_Banner_music";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PAY_SUBSCRIBE_OK_TOTAL = "pay_subscribe_ok_total";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_PAY_MUSIC_OK_TOTAL = "pay_music_ok_total";

        /**
         * search_autolegend and search_humsongs just below are the event names that carry a
         * search_ prefix, apart from searchresult_click.
         */
        String GA_TAG_LOGIC_INFO_SEARCH_AUTOLEGEND = "search_autolegend";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_SEARCH_HUMSONGS = "search_humsongs";

        /**
         * These four constants are named as labels of the playmusic_local event, not as event
         * names. The same strings also appear elsewhere as independent constants: offline and
         * cache in GAPlayTimingVariable, and download in GATagElementInfo. Editing one copy
         * therefore leaves the others as they were.
         */
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_OFFLINE = "offline";// 离线下载音乐
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_CACHE = "cache";// 缓存音乐
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_DOWNLOAD = "download";// 本地下载音乐
        String GA_TAG_LOGIC_INFO_PLAYMUSIC_LOCAL_LABEL_DRIVE = "drive";// 列表点本地下载音乐时
        // 点two buttons弹出框中的
        // drive local song

        enum ShareType {
            /**
             * Each share channel carries a fixed number: facebook 1, twitter 2, sms 3 and other 4.
             * getValue and valueOf(int) are inverses of each other for exactly these four numbers.
             */
            facebook(1), twitter(2), sms(3), other(4);
            /**
             * Only the constructor writes this field, so each constant's number never changes
             * after the enum is loaded.
             */
            private int value;

            /**
             * Enum constructors are implicitly private, so only the four constants above ever call
             * this one.
             */
            ShareType(int value) {
                this.value = value;
            }

            /**
             * Returns the number that valueOf(int) turns back into this same constant.
             */
            public int getValue() {
                return value;
            }

            /**
             * Overloads the compiler-generated valueOf(String), which looks up by constant name,
             * and takes the share number instead. Any number outside 1 to 4, including 0 and
             * negatives, falls back to facebook instead of failing. For example, valueOf(7)
             * returns facebook, so valueOf(7).getValue() is 1, not 7.
             */
            public static ShareType valueOf(int value) {
                // type is assigned in every branch, including default, so the method never returns
                // null.
                ShareType type;
                switch (value) {
                    case 1 : {
                        type = facebook;
                        break;
                    }
                    case 2 : {
                        type = twitter;
                        break;
                    }
                    case 3 : {
                        type = sms;
                        break;
                    }
                    case 4 : {
                        type = other;
                        break;
                    }
                    // Because the default shares facebook with case 1, the result alone cannot
                    // tell an unknown number apart from a real facebook share.
                    default : {
                        type = facebook;
                        break;
                    }
                }

                return type;
            }

            /**
             * Parses the string with StringUtil.getIntValue and passes the int to valueOf(int).
             * Any parsed number outside 1 to 4 ends up as facebook, while a string that parses to
             * 3 gives sms.
             */
            public static ShareType valueOfStr(String value) {
                int valuei = StringUtil.getIntValue(value);
                return valueOf(valuei);
            }
        }

        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_TYPE_SONG = "song";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_TYPE_ALBUM = "album";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_TYPE_ARTIST = "artist";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_TYPE_PLAYLIST = "playlist";
        /**
         * GA名称
         */
        String GA_TAG_LOGIC_INFO_TYPE_MV = "mv";

        /**
         * Alongside the lowercase type strings above, this group adds app, and SHARE_APP_NAME is
         * its only value with capitals and a symbol.
         */
        String SHARE_APP = "app";
        String SHARE_APP_NAME = "Music+";

        /**
         * SHARE_AUTO and SHARE_manual are a pair of mode values. The second keeps a lowercase word
         * in its constant name, and since Java identifiers are case-sensitive, references must use
         * that exact spelling.
         */
        String SHARE_AUTO = "auto";
        String SHARE_manual = "manual";

        /**
         * This holds the same string as GATypeEvent.MY_PLAYLIST but is declared separately, so
         * editing one does not change the other.
         */
        String SHARE_MYPLAYLIST = "myplaylist";
    }

    /**
     * GA埋点动作
     */
    interface GATagElementInfo {

        /**
         * GA动作
         */
        String PLAY = "play";
        /**
         * GA动作
         */
        String SHARE = "share";
        /**
         * GA动作
         */
        String PLAYLIST = "playlist";
        /**
         * GA动作
         */
        String SONG = "Song";
        /**
         * GA动作
         */
        String NEXT = "next";
        /**
         * GA动作
         */
        String PREVIOUS = "previous";
        /**
         * GA动作
         */
        String PRELISTEN = "prelisten";
        /**
         * GA动作
         */
        String FAVORITE = "favorite";
        /**
         * GA动作
         */
        String SELECTCHECKBOX = "selectcheckbox";
        /**
         * GA动作
         */
        String SETRBT = "setrbt";
        /**
         * GA动作
         */
        String DOWNLOAD = "download";
        /**
         * GA动作
         */
        String OFFLINEBATCH = "offlinebatch";
        /**
         * GA动作
         */
        String OFFLINESTREAMING = "offlinestreaming";
        /**
         * GA动作
         */
        String VIPUPGRADE = "vipupgrade";
        /**
         * GA动作
         */
        String EDITNAME = "editname";
        /**
         * GA动作
         */
        String SYNC = "sync";
        /**
         * GA动作
         */
        String PUBLISH = "publish";
        /**
         * GA动作
         */
        String FACEBOOKBIND = "facebookbind";
        /**
         * GA动作
         */
        String MOBILEBIND = "mobilebind";
        /**
         * GA动作
         */
        String TIP = "tip";
        /**
         * GA动作
         */
        String CONNERROR = "connerror";
        /**
         * GA动作
         */
        String SKIP = "skip";
        /**
         * GA动作
         */
        String LYRIC = "lyric";
        /**
         * GA动作
         */
        String PLAYMODE = "playmode";
        /**
         * GA动作
         */
        String WAITING = "waiting";
        /**
         * GA动作
         */
        String TITLERIGHT = "titleright";
        /**
         * GA动作
         */
        String SONGRECOGNITION = "songrecognition";
        /**
         * GA动作
         */
        String UPLOADPHOTO = "uploadphoto";
        /**
         * GA动作
         */
        String VOLUME = "volume";
        /**
         * GA动作
         */
        String UX_ACTION = "UX_Action";
        /**
         * GA动作
         */
        String DELETE = "delete";
        /**
         * GA动作
         */
        String SLIDE = "slide";

        /**
         * 弹框动作
         */
        interface DialogMenuItem {
            /**
             * 弹框动作
             */
            String MOBILESTREAMQUALITY = "mobilestreamquality";
            /**
             * 弹框动作
             */
            String WIFISTREAMQUALITY = "wifistreamquality";
            /**
             * 弹框动作
             */
            String SLEEPTIMER = "sleeptimer";
        }

        /**
         * 弹框上的按钮值
         */
        interface DialogBtnValue {
            /**
             * 按钮值
             */
            String OK = "ok";
        }

        /**
         * GA
         */
        String PLAY_STOP = "play_stop";
    }

    /**
     * GA分类
     */
    interface GACategory {

        /**
         * GA分类
         */
        String SEARCH = "Search";
        /**
         * GA分类
         */
        String AUTOAOMPLETE = "Auto Complete";
        /**
         * GA分类
         */
        String LOGIN = "Login";

        /**
         * GA分类
         */
        String FAVORITE = "Favorite";

        /**
         * GA分类
         */
        String PLAYLIST = "Playlist";

        /**
         * GA分类
         */
        String Lyrics = "Lyrics";

        /**
         * GA分类
         */
        String BANNER_INTERACTION = "Banner Interaction";

        /**
         * GA分类
         */
        String ERROR_TRACKING = "Error Tracking";

        /**
         * GA分类
         */
        String SHELF_INTERACTION = "Shelf Interaction - ";

        /**
         * GA分类
         */
        String PLAYER_INTERACTION = "Player Interaction";

        /**
         * GA分类
         */
        String WHATS_NEWS = "Whats New";

        /**
         * GA分类
         */
        String POINT_INTERACTION = "Point Interaction";

        /**
         * GA分类
         */
        String TRUEYOU = "TrueYou";
        /**
         * Categories are title-case phrases with spaces, unlike the lowercase keys in
         * GATagLogicInfo. SHELF_INTERACTION above is the only category whose value ends in " - ".
         * Every other value, this one included, ends in a word.
         */
        String NPS_QUESTIONNAIRE = "NPS questionnaire";
    }

    /**
     * GA方式
     */
    interface GATypeEvent {

        /**
         * GA方式
         */
        String SONG = "song";

        /**
         * GA方式
         */
        String ALBUM = "album";

        /**
         * GA方式
         */
        String ARTIST = "artist";

        /**
         * GA方式
         */
        String PLAYLIST = "playlist";

        /**
         * GA方式
         */
        String CHART = "chart";

        /**
         * GA方式
         */
        String URL = "url";

        /**
         * GA方式
         */
        String MY_PLAYLIST = "myplaylist";

        /**
         * GA方式
         */
        String ARTICLE = "article";

        /**
         * GA方式
         */
        String ETC = "etc";

        /**
         * GA方式
         */
        String RECOMMEND = "recommend";

        /**
         * GA方式
         */
        String TRUEYOU_POINT = "trueyou point";

        /**
         * GA方式
         */
        String RADIO = "radio";
    }

    /**
     * GA动作
     */
    interface GATagAction {

        /**
         * GA动作
         */
        String OPEN_APP = "open app";

        /**
         * GA动作
         */
        String SEARCH = "Search";

        /**
         * GA动作
         */
        String DISPLAY = "Display";

        /**
         * GA动作
         */
        String RECENT = "Recent";

        /**
         * GA动作
         */
        String SUCCESS = "Success";

        /**
         * GA动作
         */
        String PLAY = "Play";

        /**
         * GA动作
         */
        String END = "End";

        /**
         * GA动作
         */
        String ADD_ALBUM = "Add Album";

        /**
         * GA动作
         */
        String ADD_ARTIST = "Add Artist";

        /**
         * GA动作
         */
        String ADD_PLAYLIST = "Add Playlist";

        /**
         * GA动作
         */
        String ADD_SONG = "Add Song";

        /**
         * GA动作
         */
        String SKIP = "Skip";

        /**
         * GA动作
         */
        String FORWARD = "Forward";

        /**
         * GA动作
         */
        String PREVIOUS = "Previous";

        /**
         * GA动作
         */
        String PAUSE = "Pause";

        /**
         * GA动作
         */
        String DISPLAY_BG = "Display Background";

        /**
         * GA动作
         */
        String DONT_ASK_AGAIN = "DontAsk";

        /**
         * GA动作
         */
        String SET_PRIVATE = "Set Private";
        /**
         * GA动作
         */
        String PLAY_ALL = "Play All";
        /**
         * GA动作
         */
        String PLAY_ALL_LOCAL = "Play All Local";
        /**
         * GA动作
         */
        String PLAY_ALL_FAVORITE = "Play All Favorite";
        /**
         * GA动作
         */
        String PLAY_ALL_OFFLINE = "Play All Offline";
        /**
         * GA动作
         */
        String PLAY_LOCAL_SONG = "Play Local Media";
        /**
         * GA动作
         */
        String PLAY_OFFLINE = "Play Offline";
        /**
         * GA动作
         */
        String PLAY_ALL_RECENTLY = "Play All Recently";
        /**
         * GA动作
         */
        String ADD_TOPLAYLIST = "Add to Playlist";
        /**
         * GA动作
         */
        String CREATE_PLAYLIST = "Create Playlist";
        /**
         * GA动作
         */
        String SET_PUBLIC = "Set Public";
        /**
         * GA动作
         */
        String REMOVE_PLAYLIST = "Remove Playlist";

        /**
         * GA动作
         */
        String SUBSCRIBE = "Subscribe";

        /**
         * GA动作
         */
        String SUBSCRIBE_RETRY = "Subscribe Retry";

        /**
         * GA动作
         */
        String PLAY_AD = "Play Ads ";
        /**
         * GA动作
         */
        String SAVE_OFFLINE = "Save Offline";
        /**
         * GA动作
         */
        String CONTINUE = "Continue";

        /**
         * GA动作
         */
        String HOT_KEYWORD = "Hot Keyword";

        /**
         * GA动作
         */
        String RECOMMEND = "Recommend";

        /**
         * GA动作
         */
        String Click = "Click";

        /**
         * GA动作
         */
        String ANSWER = "Answer";

        /**
         * GA动作
         */
        String GET_POINT = "Get Point";

        /**
         * GA动作
         */
        String EARN_POINT = "Earn Point";

        /**
         * GA动作
         */
        String REDEEM_POINT = "Redeem Point";
        /**
         * GA动作
         */
        String MORE = "More";
    }

    /**
     * GA Social Event
     */
    interface GASocialEvent {

        /**
         * GA Social Event
         */
        String TWeet = "Tweet";

        /**
         * GA Social Event
         */
        String SHARE = "Share";
    }

    /**
     * GA Social
     */
    interface GASocial {

        /**
         * GA Social
         */
        String OTHER = "Others";
    }

    /**
     * GA播放时间
     */
    interface GAPlayTimingVariable {

        /**
         * GA播放时间
         */
        String CACHE = "cache";

        /**
         * GA播放时间
         */
        String OFFLINE = "offline";

        /**
         * GA播放时间
         */
        String ONLINE = "online";
    }

    /**
     * GA标签步骤
     */
    interface GAPlayTimeLabelStep {

        /**
         * GA标签步骤
         */
        String START_PLAY = "start play";

        /**
         * GA标签步骤
         */
        String GET_URL = "get URL";

        /**
         * GA标签步骤
         */
        String FIRST_BYTE = "first byte come";
    }

    /**
     * 页面方面GA通用标签
     */
    interface GATagPageInfo {

        /**
         * Page names mix title-case phrases with spaces, such as Just For You, with lowercase
         * joined words such as rbtdetail, lockscreen, mini and videoplay. Each must be used
         * exactly as written.
         */
        String JUST_FOR_YOU = "Just For You";
        /**
         * The value is the plural Genres, although the constant name is singular.
         */
        String GENRE = "Genres";
        String RADIO = "Radio";
        String CHART = "Chart";
        /**
         * Search also appears as GACategory.SEARCH and GATagAction.SEARCH; these are separate
         * constants with equal values.
         */
        String SEARCH = "Search";
        /**
         * The value holds spaces and a hyphen: Genre - Details.
         */
        String GENRESDETAIL = "Genre - Details";
        String KPOP = "Kpop";
        /**
         * RBT 详情
         */
        String RBTDETAIL = "rbtdetail";
        /**
         * Like rbtdetail above, these detail pages use lowercase joined words, unlike the
         * title-case page names around them.
         */
        String RINGTONEDETAIL = "ringtonedetail";
        String TAGDETAIL = "tagdetail";

        /**
         * 本地
         */
        String LOCAL_SONG = "All Local Songs";
        /**
         * The value is a plural phrase, as LOCAL_SONG's All Local Songs is, though both constant
         * names are singular.
         */
        String FAVORITE_SONG = "Favorite Songs";
        String MY_FAVORITE_ARTISTS = "My Favorite Artists";
        String MY_FAVORITE_ALBUM = "My Favorite Album";
        String MY_FAVORITE_PLAYLIST = "My Favorite Playlist";
        /**
         * MY_FAVORITE_ARTIST_LIST and MY_FAVORITE_ARTISTS differ only by the trailing word Lists
         * in their values, so the two are easy to swap by mistake.
         */
        String MY_FAVORITE_ARTIST_LIST = "My Favorite Artists Lists";
        String MENU = "Menu";
        String SETTING = "Setting";
        String FEEDBACK = "Feedback";
        String MY_ACCOUNT = "My Account";
        /**
         * This page name is title case with a space, while the related element action in
         * GATagElementInfo is the lowercase offlinestreaming.
         */
        String OFFLINE_STREAMING = "Offline Streaming";
        String SPLASH = "Splash";
        String RECOMMENDATION = "Recommendation";
        /**
         * lockscreen and mini are lowercase single words, unlike most neighbouring page names.
         */
        String LOCKSCREEN = "lockscreen";
        String MINI = "mini";
        String HOME = "Home";
        String MYMUSIC = "My Music";
        /**
         * Playlist also appears as GACategory.PLAYLIST, while GATagElementInfo.PLAYLIST and
         * GATypeEvent.PLAYLIST use the lowercase playlist.
         */
        String PLAYLIST = "Playlist";
        String PLAYER = "Player";
        String ALBUM = "Album";
        String ARTIST = "Artist";
        /**
         * My Playlist here is title case with a space, while GATypeEvent.MY_PLAYLIST and
         * SHARE_MYPLAYLIST use myplaylist.
         */
        String MY_PLAYLIST = "My Playlist";
        /**
         * This is the page name, distinct from GATagAction.PLAY_ALL_RECENTLY, whose value is Play
         * All Recently.
         */
        String RECENTLY_PLAYED = "Recently Played";
        String VIDEOPLAY = "videoplay";
        String MY_PURCHASES = "My Purchases";
        String TRUE_MUSIC_GIFT = "True Music Gift";
        String REDEEM = "Redeem";
        /**
         * RADIO_LIST is Radio Stations and is separate from the RADIO page name, Radio, above.
         */
        String RADIO_LIST = "Radio Stations";
        /**
         * New page names go in as further fields here and, like the rest, are implicitly public,
         * static and final.
         */
        String WELCOME = "Welcome";
    }
}
