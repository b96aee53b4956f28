/*
 * Declares the music service contract, which covers category, album, playlist, singer, video,
 * comment and search queries plus hum-search control. It also defines enums that map list and
 * content kinds to integer codes. Every operation returns void, so results reach callers by some
 * path other than return values. All operations except stopHumSearchRecord take a CommonInput. The
 * enums' valueOf(int) methods turn incoming codes back into constants and give null for any code
 * that has no constant.
 */
package com.huawei.musiclogic.service.music;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

import java.util.ArrayList;
import java.util.Vector;

public interface IMusicLogic extends ILogicBase {

    enum RecommendMusicType {
        similarmusic,//相似歌曲推荐
        youmaylike//你可能喜欢的
    }

    /**
     * Sort key taken by queryMusicsByOrder, querySharedMusiclistsByOrder, queryAlbumsByOrder,
     * searchMusicByTag and searchPlayListByTag.
     */
    enum OrderType {
        listenTimes,//收听次数排序
        publishDate,//发布日期排序
        updateDate//更新日期排序
    }

    /**
     * Each list kind carries an explicit integer code. Codes 5 and 7 have no constant, so the
     * numbering has gaps and ordinal() cannot stand in for value().
     */
    enum ListType {
        radio(1),
        musiclist(2),
        recommend(3),
        thirdlist(4),
        mv(6),
        album(8);
        /**
         * Set by the constructor for every constant, so the 0 initializer never survives.
         */
        private int value = 0;

        ListType(int value) {
            this.value = value;
        }

        // 转换函数
        public static ListType valueOf(int value) {
            // Reverse of value(): for example, 6 gives mv, while any other code such as 0, 5 or 7
            // gives null, so callers must null-check. This overload sits beside the enum's
            // built-in valueOf(String), which looks up by constant name instead.
            switch (value) {
                case 1:
                    return ListType.radio;
                case 2:
                    return ListType.musiclist;
                case 3:
                    return ListType.recommend;
                case 4:
                    return ListType.thirdlist;
                case 6:
                    return ListType.mv;
                case 8:
                    return ListType.album;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Content kinds with codes 1 to 5, taken by addComments and queryComments.
     */
    enum ContentType {
        music(1),
        album(2),
        musicthem(3),
        mv(4),
        live(5);
        private int value = 0;

        ContentType(int value) {
            this.value = value;
        }

        public static ContentType valueOf(int value) {
            // Codes outside 1..5 match no case and fall through to the null return below, for
            // example 0 or 6.
            switch (value) {
                case 1:
                    return music;
                case 2:
                    return album;
                case 3:
                    return musicthem;
                case 4:
                    return mv;
                case 5:
                    return live;
            }
            return null;
        }

        public int value() {
            return this.value;
        }
    }

    //栏目列表
    void queryTagCategorys(CommonInput input);

    //根据专辑名搜索专辑
    void searchAlbumsByKeyword(CommonInput input, String name);

    //根据专辑Id查询专辑
    void queryAlbumByAlbumId(CommonInput input, String albumId);

    /**
     * A listType built from a numeric code through ListType.valueOf can be null for unknown codes,
     * so it should be checked before this call.
     */
    void queryMusiclistById(CommonInput input, ListType listType, String musiclistId);
    //精品（MUSIC）/歌单(PLAYLIST)/电台(DJ)

    void stopHumSearchRecord();

    //查询对用户的操作信息
    void queryUserContentRelation(CommonInput input, String contentId, Vector operTypes);

    //根据类型查询热荐歌单
    void queryMusiclistsByType(CommonInput input, ListType listType);
    //精品（MUSIC）/歌单(PLAYLIST)/电台(DJ)

    void queryMusicsByOrder(CommonInput input, OrderType orderType);

    void queryAlbumsByGenreId(CommonInput input, String genreId);

    void queryRecomendMusics(CommonInput input, boolean isRadio);

    void queryRadioMusiclists(CommonInput input);

    void querySimilarMusics(CommonInput input, String musicId);

    void querySharedMusiclistsByOrder(CommonInput input, OrderType orderType);

    void searchMusiclistsByKeyword(CommonInput input, String keyword);

    void searchMusicByTag(CommonInput input, OrderType orderType, String tagId);

    void searchPlayListByTag(CommonInput input, OrderType orderType, String tagId);

    /**
     * Takes a list of music ids so that several tracks are asked for in one call.
     */
    void queryBatchMusicContent(CommonInput input, ArrayList<String> musicIdList);

    void queryMusicvideolists(CommonInput input);

    void queryMusicvideos(CommonInput input);

    void queryMusicVideoById(CommonInput input, String musicvideoId);

    void queryMoodsMusiclists(CommonInput input);

    void queryGenreInfo(CommonInput input);

    void queryFeedbackList(CommonInput input);

    void queryMusicsByHot(CommonInput input);

    void queryAlbumsByOrder(CommonInput input, OrderType orderType);

    void querySingerBySingerId(CommonInput input, String singerId);

    void queryAlbumsBySingerId(CommonInput input, String singerId);

    void querySingersByLetter(CommonInput input, String letter);

    void queryMusicsByListId(CommonInput input, ListType listType, String musiclistId);

    void queryMusicsByArtistId(CommonInput input, String artistId);

    void getSearchRank(CommonInput commonInput);

    void associateQuery(CommonInput commonInput, String key);

    void queryColumnInfo(CommonInput commonInput, String columnIds);

    void queryMusicsByGenreId(CommonInput commonInput, String genreId);

    void queryMusicsByAlbumId(CommonInput commonInput, String albumId);

    void queryMusicByMusicId(CommonInput commonInput, String musicId);

    void searchMusicsByKeyword(CommonInput commonInput, String key);

    void searchAllByKeyword(CommonInput commonInput, String key);

    void searchArtistsByKeyword(CommonInput commonInput, String key);

    void searchMusicvideosByKeyword(CommonInput commonInput, String key);

    void addComments(CommonInput input, ContentType contentType, String contentId, String commentContent, String replayId);

    void queryColumnContentInfo(CommonInput input, String columnCategoryId);

    void queryComments(CommonInput input, ContentType contentType, String labelIds);
    
    void humSearch(CommonInput commonInput, long beginTime);
}
