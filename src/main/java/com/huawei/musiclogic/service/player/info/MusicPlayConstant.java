/*
 * Groups player constants: enums that map to and from integer codes, string ids for play list
 * sources, and the integer play modes that PlayerCacheMgr persists. The int-based valueOf methods
 * never throw; an unknown code falls back to a default constant.
 */
package com.huawei.musiclogic.service.player.info;

public interface MusicPlayConstant {
    String PLAYER_TAG = "playerLogicTag, ";
    enum LocalType {
        local(1),
        offline(2),
        download(3),
        ads(4);

        /**
         * The code returned by getValue; valueOf(int) maps the same numbers back to constants.
         */
        int value;

        LocalType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String); any code outside 1 to 4, such as 0 or 7,
         * yields local.
         */
        public static LocalType valueOf(int pageType){
            switch (pageType){
                case 1:
                    return local;
                case 2:
                    return offline;
                case 3:
                    return download;
                case 4:
                    return ads;
                default:
                    return local;
            }
        }
    }

    enum PlayDataType {
        local(1),
        online(2);

        int value;
        PlayDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Code 1 gives local, and every other value, such as 0 or 5, gives online.
         */
        public static PlayDataType valueOf(int pageType){
            switch (pageType){
                case 1:
                    return local;
                case 2:
                    return online;
                default:
                    return online;
            }
        }
    }

    interface PlayListType{
        String DEFAULT_PLAYLIST_TYPE = "default_playlist_type";
        String FAV_PLAYLIST_TYPE = "fav_playlist_type";
        String RESCENT_PLAYLIST_TYPE = "rescent_playlist_type";
        String FAVORITE_PLAYLIST_TYPE = "favorite_playlist_type";
        String YOU_MAY_LIKE_TYPE = "you_may_like_type";
        String LOCAL_PLAYLIST_TYPE = "local_playlist_type";
        String RADIO_PLAYLIST_TYPE = "radio_playlist_type";
        String LATESTNEW_PLAYLIST_TYPE = "latestnew_playlist_type";
        String LATESTHOT_PLAYLIST_TYPE = "latesthot_playlist_type";
        String HUMSEARCH_PLAYLIST_TYPE = "humsearch_playlist_type";
        String DOWNLOAD_PLAYLIST_TYPE = "download_playlist_type";
        String SEARCH_PLAYLIST_TYPE = "search_playlist_type";
        String SELFLIST_PLAYLIST_TYPE = "selflist_playlist_type_";
        String ARTIST_PLAYLIST_TYPE = "artist_playlist_type_";
        String TAG_PLAYLIST_TYPE = "tag_playlist_type_";
        String GENRES_PLAYLIST_TYPE = "genres_playlist_type_";
        String MYGIFT_PLAYLIST_TYPE = "mygift_playlist_type";
    }

    /**
     * PlayerCacheMgr writes these numbers as the stored play mode, so changing one makes modes
     * saved earlier read back differently; an unknown stored value reads back as PLAY_LIST_REPEAT.
     */
    interface PlayListMode {
        int PLAY_LIST_REPEAT = 1;
        int SONG_REPEAT = 2;
        int PLAY_LIST_SHUFFLE = 3;
        int ORDER_PLAY = 4;
    }

    enum MusicPlayType{
        OFFLINE,
        DOWNLOAD,
        CACHE
    }

    enum PlayerState {
        play, buffer, normal
    }
}
