/*
 * Defines the fixed codes that the home page uses to describe its columns and their content. Two
 * strings name placement positions, and a further set of strings names column entry types. Three
 * enums pair each column content kind, column layout and content element kind with an integer
 * code. Each enum has a valueOf(int) that maps a code back to its constant and a value() that
 * returns the code. For every constant, valueOf(x.value()) gives back x.
 */
package com.music.base.ui.music.home.contant;

public class HomeContant {

    /** 首页投放位.*/
    public static final String HOME_PAGE = "3001";

    /** 乐队投放位*/
    public static final String KPOP_PAGE = "20002";

    /** 栏目入口类型 为标签列表 */
    public static final String ENTRYTYPE_MUSICCLUB = "musicclub";

    /** 栏目入口类型 为最新列表 */
    public static final String ENTRYTYPE_LATEST = "latest";

    /** 栏目入口类型 为电台列表 */
    public static final String ENTRYTYPE_RADIO = "radio";

    /** 栏目入口类型 为推荐歌单列表 */
    public static final String ENTRYTYPE_PLAYLISTS = "playlists";

    /** 栏目入口类型 为推荐专辑列表*/
    public static final String ENTRYTYPE_ALBUMS = "albums";

    /** 栏目入口类型 为排行榜列表*/
    public static final String ENTRYTYPE_CHARTS = "charts";

    /** 栏目入口类型 为歌手列表*/
    public static final String ENTRYTYPE_ARTISTS = "artists";

    /** 栏目入口类型 为MV列表*/
    public static final String ENTRYTYPE_MV = "mv";

    /** 栏目内容类型*/
    public enum ColumnType {
        /** 广告栏目内容*/
        ad(1),
        /** 专辑栏目内容 */
        album(2),
        /** 单曲(歌曲)栏目内容 */
        song(3),
        /** 电台(广播)栏目内容 */
        radio(4),
        /** 歌单(播放列表)栏目内容 */
        playlist(5),
        /** 排行榜(排行榜)栏目内容 */
        charts(6),
        /** MV(视频)栏目内容 */
        video(7),
        /** 歌手(歌手)栏目内容*/
        singer(8),
        /** 入口内容*/
        entry(9),
        /**Ulike内容 */
        ulike(10);

        /** 私有的值*/
        private int value = 0;

        /**
         * 构造方法，把栏目内容类型对应的value赋值
         *
         * @param value int型
         */
        ColumnType(int value) {
            this.value = value;
        }

        /**
         * 静态方法，通过传入的value的int值返回对应的栏目内容类型ColumnType
         *
         * @param value int型
         * @return {@link ColumnType}
         */
        public static ColumnType valueOf(int value) {
            // This overloads the valueOf(String) that Java generates for enums and maps by an
            // explicit switch. A new constant therefore also needs a case here, or its code will
            // not map back. Any code with no case returns null, for example valueOf(0) or
            // valueOf(11), so callers must check for null.
            ColumnType type = null;
            switch (value) {
                case 1:
                    type = ad;
                    break;
                case 2:
                    type = album;
                    break;
                case 3:
                    type = song;
                    break;
                case 4:
                    type = radio;
                    break;
                case 5:
                    type = playlist;
                    break;
                case 6:
                    type = charts;
                    break;
                case 7:
                    type = video;
                    break;
                case 8:
                    type = singer;
                    break;
                case 9:
                    type = entry;
                    break;
                case 10:
                    type = ulike;
                    break;
                default:
                    break;
            }
            return type;
        }

        /**
         * 公有方法，获取单个内容类型的值
         *
         * @return int
         */
        public int value() {
            // The code is only meaningful within ColumnType. For example, song is 3 here but 5 in
            // ContentType, and video is 7 here but 6 there. Codes must not be passed between the
            // two enums.
            return this.value;
        }
    }

    /** 栏目类型*/
    public enum ColumnViewType {
        /** 栏目布局Type-列表*/
        list(1),
        /** 栏目布局Type-块*/
        block(2),
        /** 栏目布局Type-小块滑动*/
        sliding(3),
        /** 栏目布局Type-弹幕*/
        marquee(4),

        /** 栏目布局TYPE_IMAGE_HORIZONAL_GALLARY_LAYOT_TYPE*/
        bigSliding(81),

        /** 栏目布局TYPE_CHART_HORIZONAL_GALLARY_LAYOT_TYPE*/
        slideChart(82),

        /** 栏目布局LABEL_HORIZONTAL_GALLARY_LAYOT_TYPE*/
        slideLabel(83),

        /** 栏目布局TYPE_CIRCLE_LIST_LAYOUT_TYPE*/
        circleBlock(84),

        /** 栏目布局TYPE_LABEL_LIST_LAYOUT_TYPE*/
        labelList(85),

        /** 栏目布局TYPE_HOROSCOPE_LAYOUT_TYPE*/
        horoscope(86),

        /** 栏目布局TYPE_RECOOMEND_LAYOUT_TYPE*/
        recommendation(87),

        /** 栏目布局TYPE_KPOP_ARTIST_LAYOUT_TYPE*/
        kpopArtist(88),

        /** 栏目布局TYPE_PUBLIC_PLAYLIST_LAYOUT_TYPE*/
        publicPlaylist(89),

        /** 栏目布局TYPE_MUSICBUZZ_KPOP_LAYOUT_TYPE*/
        musicBuzzKpop(90);

        /** 私有的value*/
        private int value = 0;

        /**
         * 构造函数
         *
         * @param value int型
         */
        ColumnViewType(int value) {
            this.value = value;
        }

        /**
         * 根据传入的值返回内容布局类型
         *
         * @param value int型
         * @return columnViewType
         */
        public static ColumnViewType valueOf(int value) {
            // Unlike the other two lookups, this one never returns null. Any code without its own
            // case resolves to sliding, so valueOf(5) and valueOf(91) both give sliding.
            ColumnViewType columnType = null;
            switch (value) {
                case 1:
                    columnType = list;
                    break;
                case 2:
                    columnType = block;
                    break;
                case 3:
                    columnType = sliding;
                    break;
                case 4:
                    columnType = marquee;
                    break;
                case 81:
                    columnType = bigSliding;
                    break;
                case 82:
                    columnType = slideChart;
                    break;
                case 83:
                    columnType = slideLabel;
                    break;
                case 84:
                    columnType = circleBlock;
                    break;
                case 85:
                    columnType = labelList;
                    break;
                case 86:
                    columnType = horoscope;
                    break;
                case 87:
                    columnType = recommendation;
                    break;
                case 88:
                    columnType = kpopArtist;
                    break;
                case 89:
                    columnType = publicPlaylist;
                    break;
                case 90:
                    columnType = musicBuzzKpop;
                    break;
                default:
                    // Because of this fallback, an unknown layout code from the server is drawn as
                    // a small sliding block rather than failing.
                    columnType = sliding;
                    break;
            }
            return columnType;
        }

        /**
         * 返回内容类型的值
         *
         * @return this.value
         */
        public int value() {
            // valueOf(value()) returns this same constant for all fourteen layouts, so the round
            // trip is lossless.
            return this.value;
        }
    }

    /**
     * 内容元素类型*/
    public enum ContentType {
        /**歌单*/
        playlist(1),

        /**专辑*/
        album(2),

        /**歌手*/
        singer(3),

        /**跳转H5*/
        url(4),

        /**单曲*/
        song(5),

        /**视频*/
        video(6),

        /**入口*/
        entry(7),

        /**
         * 文章类型
         */
        article(83);

        /**
         * 内容类型对应的值
         */
        private int value = 0;

        /**
         * 构造函数
         */
        ContentType(int value) {
            this.value = value;
        }

        /**
         * 获取内容类型
         *
         * @param value int型
         * @return {@link ContentType}
         */
        public static ContentType valueOf(int value) {
            // This covers codes 1 to 7 and 83. Anything else returns null; valueOf(8) is null even
            // though 8 is a valid ColumnType code.
            ContentType contentType = null;
            switch (value) {
                case 1:
                    contentType = playlist;
                    break;
                case 2:
                    contentType = album;
                    break;
                case 3:
                    contentType = singer;
                    break;
                case 4:
                    contentType = url;
                    break;
                case 5:
                    contentType = song;
                    break;
                case 6:
                    contentType = video;
                    break;
                case 7:
                    contentType = entry;
                    break;
                case 83:
                    contentType = article;
                    break;
                default:
                    break;
            }
            return contentType;
        }

        /**
         * 返回单个内容类型的值
         *
         * @return 单个类型的内容的value
         */
        public int value() {
            // playlist is 1 here but 5 in ColumnType, and singer is 3 here but 8 there. Each
            // enum's code is only meaningful within that enum.
            return this.value;
        }
    }

    /**
     * 表示marquee的最大数值
     */
    public static final int MARQUEE_CONTENT_MAX_NUM = Integer.MAX_VALUE;

    /**
     * 表示marquee的调用起始数值*/
    public static final int MARQUEE_CONTENT_START_NUM_BASE = 1000000;
}
