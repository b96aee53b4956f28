/*
 * Turns music catalogue, search, comment and recommendation calls into SDK requests built inside
 * Commands. Calls that answer once attach an SDKCallbackBridge to the request, call send(), and
 * let adjust() reshape the response into an Object array. List calls instead wrap a request in a
 * DataFetcher that nothing here sends; its transferData() copies the response list, and the
 * fetcher goes straight to input.getLogicCallback().onResult(). No instance state is kept:
 * recommendations read and write a timestamp in PersonalData, and hum search start and stop share
 * the RecordMgr singleton. Adding a comment chains a comment query that is started from the add's
 * success path.
 */
package com.huawei.musiclogic.service.music;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.music.humsearch.RecordMgr;
import com.huawei.musiclogic.service.music.humsearch.data.HumSearchRsp;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CategoryInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.FeedbackInfo;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.ListResultInfoEx;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;
import com.huawei.musicsdk.request.musicinfo.associatequery.AssociateQueryReq;
import com.huawei.musicsdk.request.musicinfo.associatequery.AssociateQueryRsp;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchReq;
import com.huawei.musicsdk.request.musicinfo.musicsearch.MusicSearchRsp;
import com.huawei.musicsdk.request.musicinfo.queryCategory.QueryCategoryReq;
import com.huawei.musicsdk.request.musicinfo.queryCategory.QueryCategoryRsp;
import com.huawei.musicsdk.request.musicinfo.queryalbum.QueryAlbumReq;
import com.huawei.musicsdk.request.musicinfo.queryalbum.QueryAlbumRsp;
import com.huawei.musicsdk.request.musicinfo.queryalbummusic.QueryAlbumMusicReq;
import com.huawei.musicsdk.request.musicinfo.queryalbummusic.QueryAlbumMusicRsp;
import com.huawei.musicsdk.request.musicinfo.querybatchmusiccontentinfo.QueryBatchMusicContentReg;
import com.huawei.musicsdk.request.musicinfo.querybatchmusiccontentinfo.QueryBatchMusicContentRes;
import com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex.QueryColumnContentInfoExReq;
import com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex.QueryColumnContentInfoExRsp;
import com.huawei.musicsdk.request.musicinfo.querycolumninfoex.QueryColumnInfoExReq;
import com.huawei.musicsdk.request.musicinfo.querycolumninfoex.QueryColumnInfoExRsp;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoReq;
import com.huawei.musicsdk.request.musicinfo.querygenreinfo.QueryGenreInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querykey.QueryKeyReq;
import com.huawei.musicsdk.request.musicinfo.querykey.QueryKeyRsp;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoReq;
import com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo.QueryMusicContentInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querymusiclist.QueryMusicListReq;
import com.huawei.musicsdk.request.musicinfo.querymusiclist.QueryMusicListRsp;
import com.huawei.musicsdk.request.musicinfo.queryrecommend.QueryRecommendReq;
import com.huawei.musicsdk.request.musicinfo.queryrecommend.QueryRecommendRsp;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoReq;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoRsp;
import com.huawei.musicsdk.request.musicinfo.querytagcategory.QueryTagCategoryReq;
import com.huawei.musicsdk.request.musicinfo.querytagcategory.QueryTagCategoryRsp;
import com.huawei.musicsdk.request.musicinfo.queryusercontentrelation.QueryUserContentRelationReq;
import com.huawei.musicsdk.request.musicinfo.queryusercontentrelation.QueryUserContentRelationRsp;
import com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent.BatchQueryListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent.BatchQueryListContentRsp;
import com.huawei.musicsdk.request.playlistmgr.querySharePlayList.QuerySharePlayListReq;
import com.huawei.musicsdk.request.playlistmgr.querySharePlayList.QuerySharePlayListRsp;
import com.huawei.musicsdk.request.useroper.addcommentcontentinfo.AddCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.querycommentcontentinfo.QueryCommentContentInfoReq;
import com.huawei.musicsdk.request.useroper.querycommentcontentinfo.QueryCommentContentInfoRsp;
import com.huawei.musicsdk.request.useroper.queryfeedbackinfo.QueryFeedbackInfoReq;
import com.huawei.musicsdk.request.useroper.queryfeedbackinfo.QueryFeedbackInfoRsp;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Apart from the static TAG there are no fields, so each call builds its own request, callback and
 * fetcher objects. Most fetcher-based requests set cache strategy 1 before the fetcher takes them.
 * The exceptions are associateQuery, queryUserContentRelation, queryFeedbackList and the comment
 * query, which set none. The recommendation path is the other exception: it picks its strategy at
 * run time, and only for youmaylike.
 */
public class MusicLogic extends LogicBase implements IMusicLogic {
    /**
     * Used only by the log line in searchRecommendMusics; the feedback and batch-content methods
     * log under their own literal tags instead.
     */
    private static final String TAG = "MusicLogic";

    /**
     * Sends a QueryColumnInfoExReq for one page ID with cache strategy 1. The bridge's adjust()
     * copies the column list into a new ArrayList and returns it as the only slot of the result
     * array, so a receiver reads index 0. When the response list is null or empty it returns a
     * zero-length array instead, which a receiver must check before indexing.
     */
    @Override
    public void queryColumnInfo(final CommonInput input, final String pageID) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                // The bridge is given to the request's constructor, so the request holds its
                // delivery path before send() runs; adjust() only turns the finished request into
                // the array of values to hand on.
                QueryColumnInfoExReq queryColumnInfoExReq = new QueryColumnInfoExReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryColumnInfoExRsp queryColumnInfoExRsp = (QueryColumnInfoExRsp) request.getResponse();
                        ArrayList<ColumnInfoEx> columnInfoLst = new ArrayList<ColumnInfoEx>();
                        Object[] obj;
                        if (queryColumnInfoExRsp.getColumnInfoExs() != null && !queryColumnInfoExRsp.getColumnInfoExs().isEmpty()) {
                            columnInfoLst.addAll(queryColumnInfoExRsp.getColumnInfoExs());
                            obj = new Object[] { columnInfoLst };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                // Page ID and cache strategy are set after construction but before send(), so the
                // outgoing request carries both; moving them below send() would let it go out
                // without them.
                queryColumnInfoExReq.setPageID(pageID);
                queryColumnInfoExReq.setCacheStrategy(1);
                queryColumnInfoExReq.send();

            }
        }.execute();
    }

    /**
     * Unlike queryColumnInfo, nothing here calls send(). The request is built with a null callback
     * and attached to a DataFetcher constructed with 30, and the fetcher goes back to the caller
     * inside a CommonOutput. Later, transferData() turns a response into an ArrayList of
     * ContentSimpleInfo, and that list is empty, never null, when the response has no list.
     */
    @Override
    public void queryColumnContentInfo(final CommonInput input, final String columnId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryColumnContentInfoExReq queryColumnContentInfoExReq = new QueryColumnContentInfoExReq(input, null);
                // The anonymous subclass supplies only transferData(); setRequest below links the
                // request, and no code in this method reads a response.
                DataFetcher<ContentSimpleInfo> fetcher = new DataFetcher<ContentSimpleInfo>(30) {
                    @Override
                    protected ArrayList<ContentSimpleInfo> transferData(BaseRequest request) {
                        QueryColumnContentInfoExRsp queryColumnContentInfoExRsp = (QueryColumnContentInfoExRsp) request.getResponse();
                        ArrayList<ContentSimpleInfo> contentSimpleInfoLst = new ArrayList<ContentSimpleInfo>();
                        if (queryColumnContentInfoExRsp.getContentSimpleInfos() != null) {
                            contentSimpleInfoLst.addAll(queryColumnContentInfoExRsp.getContentSimpleInfos());
                        }
                        return contentSimpleInfoLst;
                    }
                };
                queryColumnContentInfoExReq.setColumnID(columnId);
                queryColumnContentInfoExReq.setCacheStrategy(1);
                fetcher.setRequest(queryColumnContentInfoExReq);
                // The output is built from the same input and handed to the logic callback from
                // inside onExecute. The callback therefore receives a fetcher rather than content,
                // and content appears only when the fetcher's transferData() runs.
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Same fetcher pattern as queryColumnContentInfo, with 100 passed to the DataFetcher
     * constructor and no filter on the request. transferData() copies getGenreInfoList() into a
     * fresh list, which is empty when the response has none.
     */
    @Override
    public void queryGenreInfo(final CommonInput input) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryGenreInfoReq queryGenreInfoReq = new QueryGenreInfoReq(input, null);
                queryGenreInfoReq.setCacheStrategy(1);
                DataFetcher<GenreInfo> fetcher = new DataFetcher<GenreInfo>(100) {
                    @Override
                    protected ArrayList<GenreInfo> transferData(BaseRequest request) {
                        ArrayList<GenreInfo> genreInfoLst = new ArrayList<GenreInfo>();
                        QueryGenreInfoRsp result = (QueryGenreInfoRsp) request.getResponse();
                        if (result.getGenreInfoList() != null) {
                            genreInfoLst.addAll(result.getGenreInfoList());
                        }
                        return genreInfoLst;
                    }
                };
                queryGenreInfoReq.setCacheStrategy(1);
                fetcher.setRequest(queryGenreInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Looks up one album by code through QueryAlbumReq and an SDKCallbackBridge. Even if the
     * response carries several albums, adjust() returns only elementAt(0), cast to AlbumInfo. A
     * null or empty list yields a zero-length array. The three album-list methods below use the
     * same request class and differ only in the filter or ordering setters they call.
     */
    @Override
    public void queryAlbumByAlbumId(final CommonInput input, final String albumId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq queryAlbumReq = new QueryAlbumReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryAlbumRsp queryAlbumRsp = (QueryAlbumRsp) request.getResponse();
                        Object[] obj;
                        if (queryAlbumRsp.getAlbumInfoList() != null && !queryAlbumRsp.getAlbumInfoList().isEmpty()) {
                            // The cast expects the Vector to hold AlbumInfo; any other element
                            // type would throw ClassCastException inside adjust().
                            AlbumInfo albumInfo = (AlbumInfo) queryAlbumRsp.getAlbumInfoList().elementAt(0);
                            obj = new Object[] { albumInfo };
                        } else {
                            obj = new Object[] {};

                        }
                        return obj;
                    }
                });
                queryAlbumReq.setAlbumCode(albumId);
                queryAlbumReq.setCacheStrategy(1);
                queryAlbumReq.send();
            }
        }.execute();
    }

    /**
     * Filters albums by singer with setAlbumSinger and returns a DataFetcher built with 100.
     * transferData() copies getAlbumInfoList(), and when the response has no list it returns an
     * empty ArrayList, never null.
     */
    @Override
    public void queryAlbumsBySingerId(final CommonInput input, final String singerId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq queryAlbumReq = new QueryAlbumReq(input, null);
                DataFetcher<AlbumInfo> fetcher = new DataFetcher<AlbumInfo>(100) {
                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest request) {
                        ArrayList<AlbumInfo> albumInfoLst = new ArrayList<AlbumInfo>();
                        QueryAlbumRsp queryAlbumRsp = (QueryAlbumRsp) request.getResponse();
                        if (queryAlbumRsp.getAlbumInfoList() != null) {
                            albumInfoLst.addAll(queryAlbumRsp.getAlbumInfoList());
                        }
                        return albumInfoLst;
                    }
                };
                queryAlbumReq.setAlbumSinger(singerId);
                queryAlbumReq.setCacheStrategy(1);
                fetcher.setRequest(queryAlbumReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Same album fetcher as queryAlbumsBySingerId, but it filters with setMusicStyle using the
     * genre ID and builds the fetcher with 30 rather than 100.
     */
    @Override
    public void queryAlbumsByGenreId(final CommonInput input, final String genreId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq queryAlbumReq = new QueryAlbumReq(input, null);
                DataFetcher<AlbumInfo> fetcher = new DataFetcher<AlbumInfo>(30) {
                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest request) {
                        ArrayList<AlbumInfo> albumInfoLst = new ArrayList<AlbumInfo>();
                        QueryAlbumRsp queryAlbumRsp = (QueryAlbumRsp) request.getResponse();
                        if (queryAlbumRsp.getAlbumInfoList() != null) {
                            albumInfoLst.addAll(queryAlbumRsp.getAlbumInfoList());
                        }
                        return albumInfoLst;
                    }
                };
                queryAlbumReq.setMusicStyle(genreId);
                queryAlbumReq.setCacheStrategy(1);
                fetcher.setRequest(queryAlbumReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Sets no filter, only an ordering, so the fetcher (built with 20) covers albums in general.
     * The switch maps each OrderType to an orderBy code and always pairs it with orderType 2.
     * orderType must not be null, because switching on a null enum throws NullPointerException
     * before the fetcher is delivered.
     */
    @Override
    public void queryAlbumsByOrder(final CommonInput input, final OrderType orderType) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryAlbumReq queryAlbumReq = new QueryAlbumReq(input, null);
                queryAlbumReq.setCacheStrategy(1);
                DataFetcher<AlbumInfo> fetcher = new DataFetcher<AlbumInfo>(20) {
                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest request) {
                        ArrayList<AlbumInfo> albumInfoLst = new ArrayList<AlbumInfo>();
                        QueryAlbumRsp queryAlbumRsp = (QueryAlbumRsp) request.getResponse();
                        if (queryAlbumRsp.getAlbumInfoList() != null) {
                            albumInfoLst.addAll(queryAlbumRsp.getAlbumInfoList());
                        }
                        return albumInfoLst;
                    }
                };
                // Worked mapping: updateDate gives orderBy 4, listenTimes gives 11, and
                // publishDate gives 7. Any other constant, including one added to OrderType later
                // without a case, falls into default and is sent exactly like publishDate.
                switch (orderType) {
                case updateDate:
                    queryAlbumReq.setOrderBy(4);
                    queryAlbumReq.setOrderType(2);
                    break;
                case listenTimes:
                    queryAlbumReq.setOrderBy(11);
                    queryAlbumReq.setOrderType(2);
                    break;
                case publishDate:
                    queryAlbumReq.setOrderBy(7);
                    queryAlbumReq.setOrderType(2);
                    break;
                default:
                    queryAlbumReq.setOrderBy(7);
                    queryAlbumReq.setOrderType(2);
                    break;
                }

                fetcher.setRequest(queryAlbumReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Chooses between two filters that are never set together. A null or empty singerLetter sets
     * orderBy 8 and no letter. Any other value sets only the artist letter and leaves ordering at
     * the request's default. Example: "" sends orderBy 8, while "B" sends artist letter "B" and no
     * orderBy from this method.
     */
    @Override
    public void querySingersByLetter(final CommonInput input, final String singerLetter) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QuerySingerInfoReq querySingerInfoReq = new QuerySingerInfoReq(input, null);
                if (StringUtil.isNullOrEmpty(singerLetter)) {
                    querySingerInfoReq.setOrderBy(8);
                } else {
                    querySingerInfoReq.setArtistLetter(singerLetter);
                }
                querySingerInfoReq.setCacheStrategy(1);
                DataFetcher<ArtistInfo> fetcher = new DataFetcher<ArtistInfo>(100) {
                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest request) {
                        ArrayList<ArtistInfo> artistLst = new ArrayList<ArtistInfo>();
                        QuerySingerInfoRsp querySingerInfoRsp = (QuerySingerInfoRsp) request.getResponse();
                        if (querySingerInfoRsp.getArtistInfoList() != null) {
                            artistLst.addAll(querySingerInfoRsp.getArtistInfoList());
                        }
                        return artistLst;
                    }
                };
                fetcher.setRequest(querySingerInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Returns one ArtistInfo through the bridge, with setArtistID as the only filter. adjust()
     * takes element 0 of getArtistInfoList() and ignores any further entries. It returns a
     * zero-length array when the list is null or empty.
     */
    @Override
    public void querySingerBySingerId(final CommonInput input, final String singerId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QuerySingerInfoReq querySingerInfoReq = new QuerySingerInfoReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QuerySingerInfoRsp querySingerInfoRsp = (QuerySingerInfoRsp) request.getResponse();
                        Object[] obj;
                        if (querySingerInfoRsp.getArtistInfoList() != null && !querySingerInfoRsp.getArtistInfoList().isEmpty()) {
                            ArtistInfo artistInfo = (ArtistInfo) querySingerInfoRsp.getArtistInfoList().elementAt(0);
                            obj = new Object[] { artistInfo };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                querySingerInfoReq.setCacheStrategy(1);
                querySingerInfoReq.setArtistID(singerId);
                querySingerInfoReq.setCacheStrategy(1);
                querySingerInfoReq.send();
            }
        }.execute();
    }

    /**
     * Lists music lists of one ListType. The enum's int value() goes through String.valueOf
     * because this request's setListType takes a String, whereas BatchQueryListContentReq in
     * queryMusicsByListId takes the int directly. Status is fixed to "1" for every type, and the
     * fetcher is built with 20.
     */
    @Override
    public void queryMusiclistsByType(final CommonInput input, final ListType listType) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicListReq queryMusicListReq = new QueryMusicListReq(input, null);
                queryMusicListReq.setListType(String.valueOf(listType.value()));
                queryMusicListReq.setStatus("1");
                queryMusicListReq.setCacheStrategy(1);
                DataFetcher<ListResultInfo> fetcher = new DataFetcher<ListResultInfo>(20) {
                    @Override
                    protected ArrayList<ListResultInfo> transferData(BaseRequest request) {
                        ArrayList<ListResultInfo> musiclistLst = new ArrayList<ListResultInfo>();
                        QueryMusicListRsp queryMusicListRsp = (QueryMusicListRsp) request.getResponse();
                        if (queryMusicListRsp.getMusicListInfo() != null) {
                            musiclistLst.addAll(queryMusicListRsp.getMusicListInfo());
                        }
                        return musiclistLst;
                    }
                };
                fetcher.setRequest(queryMusicListReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }

        }.execute();
    }

    /**
     * Delegates to queryMusiclistsByType with ListType.radio, so it inherits status "1", cache
     * strategy 1 and the fetcher built with 20.
     */
    @Override
    public void queryRadioMusiclists(final CommonInput input) {
        queryMusiclistsByType(input, ListType.radio);
    }

    /**
     * Unlike the album and music ordering methods, this request takes orderBy as a String and
     * receives no orderType. publishDate and any unmatched constant map to "2", and listenTimes
     * maps to "1". A null orderType throws NullPointerException at the switch. The fetcher is
     * built with 10, and the cache strategy is set before setRequest hands the request over.
     */
    @Override
    public void querySharedMusiclistsByOrder(final CommonInput input, final OrderType orderType) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QuerySharePlayListReq querySharePlayListReq = new QuerySharePlayListReq(input, null);
                switch (orderType) {
                case publishDate:
                    querySharePlayListReq.setOrderBy("2");
                    break;
                case listenTimes:
                    querySharePlayListReq.setOrderBy("1");
                    break;
                default:
                    querySharePlayListReq.setOrderBy("2");
                    break;
                }
                DataFetcher<PlayListInfo> fetcher = new DataFetcher<PlayListInfo>(10) {
                    @Override
                    protected ArrayList<PlayListInfo> transferData(BaseRequest request) {
                        ArrayList<PlayListInfo> playlistLst = new ArrayList<PlayListInfo>();
                        QuerySharePlayListRsp querySharePlayListRsp = (QuerySharePlayListRsp) request.getResponse();
                        if (querySharePlayListRsp.getPlayListInfoLst() != null) {
                            playlistLst.addAll(querySharePlayListRsp.getPlayListInfoLst());
                        }
                        return playlistLst;
                    }
                };
                querySharePlayListReq.setCacheStrategy(1);
                fetcher.setRequest(querySharePlayListReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Delegates to queryMusiclistsByType with ListType.mv. The result is a fetcher of
     * ListResultInfo list entries, not of individual video items, which queryMusicvideos returns
     * as MusicContent.
     */
    @Override
    public void queryMusicvideolists(final CommonInput input) {
        queryMusiclistsByType(input, ListType.mv);
    }

    // 情绪歌单：
    @Override
    public void queryMoodsMusiclists(final CommonInput input) {
        // Reads categories rather than music lists: it sends QueryCategoryReq with
        // categoryContentType "5", and transferData() copies getCatalogInfoList() into an
        // ArrayList of CategoryInfo. The fetcher is built with 20, the same as
        // queryMusiclistsByType.
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryCategoryReq queryCategoryReq = new QueryCategoryReq(input, null);
                queryCategoryReq.setCategoryContentType("5");
                queryCategoryReq.setCacheStrategy(1);
                DataFetcher<CategoryInfo> fetcher = new DataFetcher<CategoryInfo>(20) {
                    @Override
                    protected ArrayList<CategoryInfo> transferData(BaseRequest request) {
                        ArrayList<CategoryInfo> musiclistLst = new ArrayList<CategoryInfo>();
                        QueryCategoryRsp queryCategoryRsp = (QueryCategoryRsp) request.getResponse();
                        if (queryCategoryRsp.getCatalogInfoList() != null) {
                            musiclistLst.addAll(queryCategoryRsp.getCatalogInfoList());
                        }
                        return musiclistLst;
                    }
                };
                fetcher.setRequest(queryCategoryReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    // 查询 您可能喜欢 推荐歌曲
    @Override
    public void queryRecomendMusics(final CommonInput input, final boolean isNeedRequest) {
        // Passes a null musicId, so searchRecommendMusics sets no offer ID. It forwards
        // isNeedRequest, which is read only on this youmaylike path and decides whether the stored
        // timestamp is consulted.
        searchRecommendMusics(input, null, RecommendMusicType.youmaylike, isNeedRequest);
    }

    /**
     * Filters music content by style with setMusicStyle and musicType "1". The same musicType is
     * used by queryMusicsByArtistId, queryMusicsByOrder and queryMusicByMusicId, while the video
     * methods send "3" on the same request class. The fetcher is built with 30.
     */
    @Override
    public void queryMusicsByGenreId(final CommonInput input, final String genreId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input, null);
                queryMusicContentInfoReq.setMusicStyle(genreId);
                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) request.getResponse();
                        if (queryMusicContentInfoRsp.getMusicContentList() != null) {
                            musicLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(queryMusicContentInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Uses QueryAlbumMusicReq, whose response list is read through getMusicContents() rather than
     * the getMusicContentList() used by the other song queries. It returns a fetcher built with
     * 30, and a response without the list becomes an empty ArrayList.
     */
    @Override
    public void queryMusicsByAlbumId(final CommonInput input, final String albumId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryAlbumMusicReq queryAlbumMusicReq = new QueryAlbumMusicReq(input, null);
                queryAlbumMusicReq.setAlbumCode(albumId);
                queryAlbumMusicReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        QueryAlbumMusicRsp queryAlbumMusicRsp = (QueryAlbumMusicRsp) request.getResponse();
                        if (queryAlbumMusicRsp.getMusicContents() != null) {
                            musicLst.addAll(queryAlbumMusicRsp.getMusicContents());
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(queryAlbumMusicReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Filters by setArtistCode with musicType "1". The fetcher is built with 100 instead of the 30
     * used by the other music-content lists.
     */
    @Override
    public void queryMusicsByArtistId(final CommonInput input, final String singerId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input, null);
                queryMusicContentInfoReq.setArtistCode(singerId);
                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(100) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) request.getResponse();
                        if (queryMusicContentInfoRsp.getMusicContentList() != null) {
                            musicLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(queryMusicContentInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    // 查询歌单列表中的歌曲
    @Override
    public void queryMusicsByListId(final CommonInput input, final ListType listType, final String listId) {
        // Fetches the songs of one list through a batch request. The single listId is wrapped in a
        // one-element Vector for setListCode, and listType.value() is passed as an int.
        // transferData() reads only the first ListResultInfoEx in getListInfoEx(), so any further
        // list in the response is ignored. A null or empty outer Vector, or a first entry with no
        // music, gives an empty ArrayList. The fetcher is built with 50.
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                BatchQueryListContentReq batchQueryListContentReq = new BatchQueryListContentReq(input, null);
                // Holds exactly one code; the batch request takes a Vector even when only a single
                // list is wanted.
                Vector listCode = new Vector<String>();
                listCode.addElement(listId);
                batchQueryListContentReq.setListType(listType.value());
                batchQueryListContentReq.setListCode(listCode);
                batchQueryListContentReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(50) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        BatchQueryListContentRsp batchQueryListContentRsp = (BatchQueryListContentRsp) request.getResponse();
                        Vector listInfoLst = batchQueryListContentRsp.getListInfoEx();
                        if (listInfoLst != null && !listInfoLst.isEmpty()) {
                            // Only index 0 is consulted, which matches the single code sent; the
                            // cast expects ListResultInfoEx elements.
                            ListResultInfoEx listResultInfoEx = (ListResultInfoEx) listInfoLst.elementAt(0);
                            if (listResultInfoEx.getMusicContents() != null) {
                                musicLst.addAll(listResultInfoEx.getMusicContents());
                            }
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(batchQueryListContentReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Orders all music content (musicType "1") with no other filter. publishDate and any unmatched
     * constant give orderBy 13, listenTimes gives 11, and every branch sets orderType 2. A null
     * orderType throws NullPointerException at the switch.
     */
    @Override
    public void queryMusicsByOrder(final CommonInput input, final OrderType orderType) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input, null);
                switch (orderType) {
                case publishDate:
                    queryMusicContentInfoReq.setOrderBy(13);
                    queryMusicContentInfoReq.setOrderType(2);
                    break;
                case listenTimes:
                    queryMusicContentInfoReq.setOrderBy(11);
                    queryMusicContentInfoReq.setOrderType(2);
                    break;
                default:
                    queryMusicContentInfoReq.setOrderBy(13);
                    queryMusicContentInfoReq.setOrderType(2);
                    break;
                }
                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) request.getResponse();
                        if (queryMusicContentInfoRsp.getMusicContentList() != null) {
                            musicLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(queryMusicContentInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Shortcut for queryMusicsByOrder with listenTimes, so it sends orderBy 11, orderType 2 and
     * musicType "1".
     */
    @Override
    public void queryMusicsByHot(final CommonInput input) {
        queryMusicsByOrder(input, OrderType.listenTimes);
    }

    /**
     * Fetches one song by code through the bridge. adjust() returns the first MusicContent from
     * the response, or a zero-length array when the list is null or empty.
     */
    @Override
    public void queryMusicByMusicId(final CommonInput input, final String musicId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) request.getResponse();
                        Object[] obj;
                        if (queryMusicContentInfoRsp.getMusicContentList() != null && !queryMusicContentInfoRsp.getMusicContentList().isEmpty()) {
                            MusicContent musicContent = (MusicContent) queryMusicContentInfoRsp.getMusicContentList().elementAt(0);
                            obj = new Object[] { musicContent };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                queryMusicContentInfoReq.setMusicType("1");
                queryMusicContentInfoReq.setMusicCode(musicId);
                // Cache strategy 1 is set when input is null or input.isUseHttpCache() is true;
                // otherwise the request keeps the strategy it was constructed with. The null test
                // comes first, so isUseHttpCache() is never called on a null input.
                if (input == null || input.isUseHttpCache()) {
                    queryMusicContentInfoReq.setCacheStrategy(1);
                }
                queryMusicContentInfoReq.send();
            }
        }.execute();
    }

    /**
     * The five single-kind keyword searches share MusicSearchReq and differ only in the type
     * string and in the response getter transferData() reads; here "2" is paired with
     * getMusicContentList(). Each fetcher is built with 30 and cache strategy 1, and the keyword
     * is passed through unchanged, null or empty included.
     */
    @Override
    public void searchMusicsByKeyword(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("2");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getMusicContentList() != null) {
                            musicLst.addAll(musicSearchRsp.getMusicContentList());
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Type "3" is paired with getArtistInfoList(); the other lists in the response are ignored.
     */
    @Override
    public void searchArtistsByKeyword(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("3");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<ArtistInfo> fetcher = new DataFetcher<ArtistInfo>(30) {
                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest request) {
                        ArrayList<ArtistInfo> artistLst = new ArrayList<ArtistInfo>();

                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getArtistInfoList() != null) {
                            artistLst.addAll(musicSearchRsp.getArtistInfoList());
                        }
                        return artistLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Type "4" is paired with getAlbumInfoList(), and the other lists in the response are ignored.
     */
    @Override
    public void searchAlbumsByKeyword(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("4");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<AlbumInfo> fetcher = new DataFetcher<AlbumInfo>(30) {
                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest request) {
                        ArrayList<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();

                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getAlbumInfoList() != null) {
                            albumLst.addAll(musicSearchRsp.getAlbumInfoList());
                        }
                        return albumLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Type "6" is paired with getPlayLists() and yields SimplePlayList items. searchPlayListByTag
     * sends the same type but restricts the search field to "label".
     */
    @Override
    public void searchMusiclistsByKeyword(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("6");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<SimplePlayList> fetcher = new DataFetcher<SimplePlayList>(30) {
                    @Override
                    protected ArrayList<SimplePlayList> transferData(BaseRequest request) {
                        ArrayList<SimplePlayList> musiclistLst = new ArrayList<SimplePlayList>();

                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getPlayLists() != null) {
                            musiclistLst.addAll(musicSearchRsp.getPlayLists());
                        }
                        return musiclistLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Type "5" is paired with getVideoContentList(). Videos arrive as MusicContent, the same
     * element type as song results, so a receiver cannot tell the two apart by class alone.
     */
    @Override
    public void searchMusicvideosByKeyword(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("5");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> videoLst = new ArrayList<MusicContent>();
                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getVideoContentList() != null) {
                            videoLst.addAll(musicSearchRsp.getVideoContentList());
                        }
                        return videoLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Sends a type "1" search and delivers it in one go through the bridge instead of a fetcher.
     * adjust() always returns a five-element array in the fixed order songs, artists, albums,
     * playlists, videos. A slot stays null when its response list is null, so unlike the other
     * bridge methods the array is never zero-length. Example: a response with songs and albums
     * only yields {songs, null, albums, null, null}.
     */
    @Override
    public void searchAllByKeyword(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        ArrayList<MusicContent> musicLst = null;
                        ArrayList<ArtistInfo> artistLst = null;
                        ArrayList<AlbumInfo> albumLst = null;
                        ArrayList<SimplePlayList> musiclistLst = null;
                        ArrayList<MusicContent> videoLst = null;
                        if (musicSearchRsp.getMusicContentList() != null) {
                            musicLst = new ArrayList<MusicContent>();
                            musicLst.addAll(musicSearchRsp.getMusicContentList());
                        }
                        if (musicSearchRsp.getArtistInfoList() != null) {
                            artistLst = new ArrayList<ArtistInfo>();
                            artistLst.addAll(musicSearchRsp.getArtistInfoList());
                        }
                        if (musicSearchRsp.getAlbumInfoList() != null) {
                            albumLst = new ArrayList<AlbumInfo>();
                            albumLst.addAll(musicSearchRsp.getAlbumInfoList());
                        }
                        if (musicSearchRsp.getPlayLists() != null) {
                            musiclistLst = new ArrayList<SimplePlayList>();
                            musiclistLst.addAll(musicSearchRsp.getPlayLists());
                        }
                        if (musicSearchRsp.getVideoContentList() != null) {
                            videoLst = new ArrayList<MusicContent>();
                            videoLst.addAll(musicSearchRsp.getVideoContentList());
                        }
                        // Receivers index by these positions; inserting or reordering a list
                        // shifts every later index.
                        Object[] obj = new Object[] { musicLst, artistLst, albumLst, musiclistLst, videoLst };
                        return obj;
                    }
                });
                musicSearchReq.setType("1");
                musicSearchReq.setQueryword(keyword);
                musicSearchReq.setCacheStrategy(1);
                musicSearchReq.send();
            }
        }.execute();
    }

    /**
     * Builds a suggestion fetcher for the typed keyword through AssociateQueryReq and setQryWords.
     * No cache strategy is set, so the request keeps its constructed default, unlike the keyword
     * searches. transferData() copies getContentsInfoList() into an ArrayList, which is empty when
     * the list is absent.
     */
    @Override
    public void associateQuery(final CommonInput input, final String keyword) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                AssociateQueryReq associateQueryReq = new AssociateQueryReq(input, null);
                associateQueryReq.setQryWords(keyword);
                DataFetcher<ContentsInfo> fetcher = new DataFetcher<ContentsInfo>(30) {
                    @Override
                    protected ArrayList<ContentsInfo> transferData(BaseRequest request) {
                        ArrayList<ContentsInfo> ContentsInfoLst = new ArrayList<ContentsInfo>();
                        AssociateQueryRsp associateQueryRsp = (AssociateQueryRsp) request.getResponse();
                        if (associateQueryRsp.getContentsInfoList() != null) {
                            ContentsInfoLst.addAll(associateQueryRsp.getContentsInfoList());
                        }
                        return ContentsInfoLst;
                    }
                };
                fetcher.setRequest(associateQueryReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * A two-step chain. The first Command sends AddCommentContentInfoReq, and append() attaches a
     * QueryCommentsCommand for the same content type and ID. The only executeNext call here is in
     * postServerSuccess, so the follow-up query is started from the add's success path. The add
     * callback is tagged ForUpdateCommand and the follow-up output ForQueryCommand, so the outputs
     * of the two steps carry different result types.
     */
    @Override
    public void addComments(final CommonInput input, final ContentType contentType, final String contentId, final String commentScore,
            final String commentContent) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                AddCommentContentInfoReq addCommentContentInfoReq = new AddCommentContentInfoReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {

                            @Override
                            protected void postServerSuccess() {
                                // executeNext starts the appended command. The argument array is
                                // empty because QueryCommentsCommand never reads its arguments,
                                // only its own fields.
                                Object[] os = {};
                                executeNext(os);
                            }
                        });

                // Setters run before send() so the outgoing request carries them. contentType is
                // passed as its value(), and commentScore arrives as a String and goes through
                // StringUtil.getIntValue before it is set.
                addCommentContentInfoReq.setContentType(contentType.value());
                addCommentContentInfoReq.setContentID(contentId);
                addCommentContentInfoReq.setCommentContent(commentContent);
                addCommentContentInfoReq.setCommentScore(StringUtil.getIntValue(commentScore));
                addCommentContentInfoReq.send();
            }
        }.append(new QueryCommentsCommand(input, contentType, contentId)).execute();
    }

    /**
     * Runs QueryCommentsCommand alone, with no add step. Its output carries ForQueryCommand just
     * as the second half of addComments does.
     */
    @Override
    public void queryComments(final CommonInput input, final ContentType contentType, final String contentId) {
        new QueryCommentsCommand(input, contentType, contentId).execute();
    }

    /**
     * Lists music videos with the same QueryMusicContentInfoReq as songs, told apart by musicType
     * "3". orderBy 13 and orderType 2 are fixed here, the same pair queryMusicsByOrder sends for
     * publishDate. The fetcher is built with 30.
     */
    @Override
    public void queryMusicvideos(final CommonInput input) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input, null);
                queryMusicContentInfoReq.setOrderBy(13);
                queryMusicContentInfoReq.setOrderType(2);
                queryMusicContentInfoReq.setMusicType("3");
                queryMusicContentInfoReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musiclistLst = new ArrayList<MusicContent>();
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) request.getResponse();
                        if (queryMusicContentInfoRsp.getMusicContentList() != null) {
                            musiclistLst.addAll(queryMusicContentInfoRsp.getMusicContentList());
                        }
                        return musiclistLst;
                    }
                };
                fetcher.setRequest(queryMusicContentInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Mirrors queryMusicByMusicId but uses musicType "3". The same null-or-isUseHttpCache rule
     * decides whether cache strategy 1 is set. adjust() returns the first MusicContent, or a
     * zero-length array when there is none.
     */
    @Override
    public void queryMusicVideoById(final CommonInput input, final String Id) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicContentInfoReq queryMusicContentInfoReq = new QueryMusicContentInfoReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryMusicContentInfoRsp queryMusicContentInfoRsp = (QueryMusicContentInfoRsp) request.getResponse();
                        Object[] obj;
                        if (queryMusicContentInfoRsp.getMusicContentList() != null && !queryMusicContentInfoRsp.getMusicContentList().isEmpty()) {
                            MusicContent musicContent = (MusicContent) queryMusicContentInfoRsp.getMusicContentList().elementAt(0);
                            obj = new Object[] { musicContent };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                queryMusicContentInfoReq.setMusicType("3");
                queryMusicContentInfoReq.setMusicCode(Id);
                if (input == null || input.isUseHttpCache()) {
                    queryMusicContentInfoReq.setCacheStrategy(1);
                }
                queryMusicContentInfoReq.send();
            }
        }.execute();
    }

    /**
     * Single-list counterpart of queryMusiclistsByType. The listId goes into a one-element Vector
     * through setListCodes, and the type is sent as a String. adjust() returns only the first
     * ListResultInfo from getMusicListInfo(), or a zero-length array when there is none. No status
     * is set here, unlike the list-by-type call.
     */
    @Override
    public void queryMusiclistById(final CommonInput input, final ListType listType, final String listId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryMusicListReq queryMusicListReq = new QueryMusicListReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryMusicListRsp queryMusicListRsp = (QueryMusicListRsp) request.getResponse();
                        Object[] obj;
                        if (queryMusicListRsp.getMusicListInfo() != null && !queryMusicListRsp.getMusicListInfo().isEmpty()) {
                            ListResultInfo listResultInfo = new ListResultInfo();
                            listResultInfo = (ListResultInfo) queryMusicListRsp.getMusicListInfo().elementAt(0);
                            obj = new Object[] { listResultInfo };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                queryMusicListReq.setListType(String.valueOf(listType.value()));
                Vector listCodes = new Vector<String>();
                listCodes.addElement(listId);
                queryMusicListReq.setListCodes(listCodes);
                queryMusicListReq.setCacheStrategy(1);
                queryMusicListReq.send();
            }
        }.execute();
    }

    /**
     * Sends QueryKeyReq with type "1" and cache strategy 1. adjust() copies the typed Vector of
     * ContentsInfo into an ArrayList and places it in the only slot. A null or empty list gives a
     * zero-length array.
     */
    @Override
    public void getSearchRank(final CommonInput input) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryKeyReq queryKeyReq = new QueryKeyReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryKeyRsp queryKeyRsp = (QueryKeyRsp) request.getResponse();
                        Object[] obj;
                        if (queryKeyRsp.getContentsInfoList() != null && !queryKeyRsp.getContentsInfoList().isEmpty()) {
                            ArrayList<ContentsInfo> contentsInfoLst = new ArrayList<ContentsInfo>();
                            Vector<ContentsInfo> contentsInfoList = queryKeyRsp.getContentsInfoList();
                            contentsInfoLst.addAll(contentsInfoList);
                            obj = new Object[] { contentsInfoLst };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                queryKeyReq.setType("1");
                queryKeyReq.setCacheStrategy(1);
                queryKeyReq.send();
            }
        }.execute();
    }

    /**
     * Starts recording through the shared RecordMgr instance for the given duration. No request
     * object is built here; the bridge goes to startRecord, and the response it adjusts is a
     * HumSearchRsp. With matches, adjust() returns two slots, the music list and
     * getIsSystemResultCode(). With none, it returns a zero-length array.
     */
    @Override
    public void humSearch(final CommonInput input, final long duration) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                RecordMgr.getInstance().startRecord(duration, new SDKCallbackBridge(input) {

                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        HumSearchRsp humSearchRsp = (HumSearchRsp) request.getResponse();
                        Object[] obj;
                        if (humSearchRsp.getMusicContentList() != null && !humSearchRsp.getMusicContentList().isEmpty()) {
                            // Slot 0 is the list object returned by getMusicContentList() itself,
                            // whereas most methods here copy their lists into a new ArrayList
                            // first.
                            obj = new Object[] { humSearchRsp.getMusicContentList(), humSearchRsp.getIsSystemResultCode() };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
            }
        }.execute();
    }

    /**
     * Calls stopRecord on the same RecordMgr singleton that humSearch starts. The call is made
     * directly, not wrapped in a Command, takes no CommonInput, and reports nothing to a callback.
     */
    @Override
    public void stopHumSearchRecord() {
        RecordMgr.getInstance().stopRecord();
    }

    /**
     * Fetches tag categories with queryType 2 and cache strategy 1 and returns a fetcher built
     * with 100. transferData() copies getTagCategoryInfos() only when the list is non-null and
     * non-empty; an empty list adds nothing either way, so the guard only changes the null case.
     */
    @Override
    public void queryTagCategorys(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryTagCategoryReq queryTagCategoryReq = new QueryTagCategoryReq(input, null);
                queryTagCategoryReq.setQueryType(2);
                queryTagCategoryReq.setCacheStrategy(1);
                DataFetcher<TagCategoryInfo> fetcher = new DataFetcher<TagCategoryInfo>(100) {
                    @Override
                    protected ArrayList<TagCategoryInfo> transferData(BaseRequest request) {
                        QueryTagCategoryRsp queryTagCategoryRsp = (QueryTagCategoryRsp) request.getResponse();
                        ArrayList<TagCategoryInfo> tagCategoryLst = new ArrayList<TagCategoryInfo>();
                        if (queryTagCategoryRsp.getTagCategoryInfos() != null && !queryTagCategoryRsp.getTagCategoryInfos().isEmpty()) {
                            Vector<TagCategoryInfo> tagCategorysList = queryTagCategoryRsp.getTagCategoryInfos();
                            tagCategoryLst.addAll(tagCategorysList);
                        }
                        return tagCategoryLst;
                    }
                };
                fetcher.setRequest(queryTagCategoryReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }

        }.execute();
    }

    /**
     * Reuses the keyword search with type "2", but puts the tag ID in the query word and restricts
     * setSearchFields to "label". Sorting uses orderType.name(), the enum constant's identifier,
     * so OrderType.listenTimes sends "listenTimes". The sort type is the string "2". Renaming an
     * OrderType constant therefore changes what is sent, and a null orderType throws
     * NullPointerException at name().
     */
    @Override
    public void searchMusicByTag(final CommonInput input, final OrderType orderType, final String tagId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("2");
                musicSearchReq.setQueryword(tagId);
                musicSearchReq.setSearchFields("label");
                musicSearchReq.setSortFields(orderType.name());
                musicSearchReq.setSortType(String.valueOf(2));
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicLst = new ArrayList<MusicContent>();

                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getMusicContentList() != null) {
                            musicLst.addAll(musicSearchRsp.getMusicContentList());
                        }
                        return musicLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Same label search as searchMusicByTag but with type "6". It reads getPlayLists() into
     * SimplePlayList items, and the fetcher is built with 30.
     */
    @Override
    public void searchPlayListByTag(final CommonInput input, final OrderType orderType, final String tagId) {
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                MusicSearchReq musicSearchReq = new MusicSearchReq(input, null);
                musicSearchReq.setType("6");
                musicSearchReq.setQueryword(tagId);
                musicSearchReq.setSearchFields("label");
                musicSearchReq.setSortFields(orderType.name());
                musicSearchReq.setSortType(String.valueOf(2));
                musicSearchReq.setCacheStrategy(1);
                DataFetcher<SimplePlayList> fetcher = new DataFetcher<SimplePlayList>(30) {
                    @Override
                    protected ArrayList<SimplePlayList> transferData(BaseRequest request) {
                        ArrayList<SimplePlayList> musiclistLst = new ArrayList<SimplePlayList>();

                        MusicSearchRsp musicSearchRsp = (MusicSearchRsp) request.getResponse();
                        if (musicSearchRsp.getPlayLists() != null) {
                            musiclistLst.addAll(musicSearchRsp.getPlayLists());
                        }
                        return musiclistLst;
                    }
                };
                fetcher.setRequest(musicSearchReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    // 查询类似歌曲
    @Override
    public void querySimilarMusics(final CommonInput input, final String musicId) {
        // Passes the song ID as musicId, which becomes the offer ID when it is non-empty, and
        // passes false for isNeedRequest. That flag is read only on the youmaylike path, so it has
        // no effect here, and no cache strategy is set for similar songs.
        searchRecommendMusics(input, musicId, RecommendMusicType.similarmusic, false);
    }

    // 查询 推荐歌曲
    private void searchRecommendMusics(final CommonInput input, final String musicId, final RecommendMusicType recommendMusicType, final boolean isNeedRequest) {
        // Shared by the youmaylike and similarmusic entry points, with the work placed in
        // onExecuteAfterCheck of a CommandWithLoginCheck rather than a plain Command. input must
        // be non-null, because input.getLogicCallback() is read when the command is constructed,
        // before anything else runs. The event code "102200" is fixed for both kinds.
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                // Built without a callback, as in every fetcher-based method here; results reach
                // the caller only through the DataFetcher.
                QueryRecommendReq queryRecommendReq = new QueryRecommendReq(input, null);
                queryRecommendReq.setEventCode("102200");
                if (!StringUtil.isNullOrEmpty(musicId)) {
                    queryRecommendReq.setOfferID(musicId);
                }
                // The cache choice applies only to youmaylike. When isNeedRequest is true,
                // strategy stays 1. Otherwise the stored timestamp decides: 2 if TimeUtil.isToday
                // accepts it, else 1. Example: the first call on a given day sees an earlier day's
                // stamp and uses 1; once transferData saves the current time, later calls that day
                // with false use 2.
                if (RecommendMusicType.youmaylike == recommendMusicType) {
                    int cacheStrategty = 1;
                    if (!isNeedRequest) {
                        // This key must match the one saveString uses in transferData below;
                        // otherwise the isToday test would never see the stamp this method writes.
                        String lastTimeTag = PersonalData.getInstance().getString("key_you_may_like_time_tag", true, false);

                        // 时间戳为今天的情况下，只从缓存中读取
                        if (TimeUtil.isToday(lastTimeTag)) {
                            cacheStrategty = 2;
                        } else {
                            cacheStrategty = 1;
                        }
                        Logger.d(TAG, "searchRecommendMusics, lastTimeTag: " + lastTimeTag + ", cacheStrategty: " + cacheStrategty);
                    }
                    // Set only inside the youmaylike branch; for similarmusic the request keeps
                    // the strategy it was constructed with.
                    queryRecommendReq.setCacheStrategy(cacheStrategty);
                }

                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(30) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        // Refreshes the stamp each time a youmaylike response is transferred,
                        // storing String.valueOf(System.currentTimeMillis()), the millisecond
                        // epoch count as a decimal string. It runs before the response list is
                        // checked, so an empty result still counts as today's fetch.
                        if (RecommendMusicType.youmaylike == recommendMusicType) {
                            PersonalData.getInstance().saveString("key_you_may_like_time_tag", String.valueOf(System.currentTimeMillis()));
                        }

                        ArrayList<MusicContent> musiclistLst = new ArrayList<MusicContent>();
                        QueryRecommendRsp queryRecommendRsp = (QueryRecommendRsp) request.getResponse();
                        if (queryRecommendRsp.getMusicContents() != null) {
                            musiclistLst.addAll(queryRecommendRsp.getMusicContents());
                        }
                        return musiclistLst;
                    }
                };
                fetcher.setRequest(queryRecommendReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Login-gated in the same way as the recommendation path. It sends QueryUserContentRelationReq
     * for one content type and a caller-supplied Vector of codes, with no cache strategy. adjust()
     * places the Vector returned by getRelations() in slot 0 without copying it, or returns a
     * zero-length array when that Vector is null or empty.
     */
    @Override
    public void queryUserContentRelation(final CommonInput input, final String contentType, final Vector contentCodes) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                QueryUserContentRelationReq queryUserContentRelationReq = new QueryUserContentRelationReq(input, new SDKCallbackBridge(input) {

                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryUserContentRelationRsp queryUserContentRelationRsp = (QueryUserContentRelationRsp) request.getResponse();
                        Object[] obj;
                        if (queryUserContentRelationRsp.getRelations() != null && !queryUserContentRelationRsp.getRelations().isEmpty()) {
                            Vector relations = new Vector();
                            relations = queryUserContentRelationRsp.getRelations();
                            obj = new Object[] { relations };
                        } else {
                            obj = new Object[] {};
                        }
                        return obj;
                    }
                });
                queryUserContentRelationReq.setContentType(contentType);
                queryUserContentRelationReq.setContentCodes(contentCodes);
                queryUserContentRelationReq.send();
            }
        }.execute();
    }

    /**
     * Fetcher built with 100 and no cache strategy. transferData() copies getFeedbackList() and
     * logs the resulting size under the tag "FeedbackActivity", which is 0 when the response has
     * no list.
     */
    @Override
    public void queryFeedbackList(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryFeedbackInfoReq queryFeedbackInfoReq = new QueryFeedbackInfoReq(input, null);
                DataFetcher<FeedbackInfo> fetcher = new DataFetcher<FeedbackInfo>(100) {
                    @Override
                    protected ArrayList<FeedbackInfo> transferData(BaseRequest request) {
                        ArrayList<FeedbackInfo> feedInfoLst = new ArrayList<FeedbackInfo>();
                        QueryFeedbackInfoRsp FeedbackInfoRsp = (QueryFeedbackInfoRsp) request.getResponse();

                        if (FeedbackInfoRsp.getFeedbackList() != null) {
                            feedInfoLst.addAll(FeedbackInfoRsp.getFeedbackList());
                        }

                        Logger.d("FeedbackActivity", "feedInfoLst : " + feedInfoLst.size());
                        return feedInfoLst;
                    }
                };
                fetcher.setRequest(queryFeedbackInfoReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Looks up many songs at once from the caller's ID list, which goes to setMusicIds as given.
     * It is the only fetcher here built with the no-argument DataFetcher constructor.
     * transferData() logs the raw response list and the copied size under "Recommendation", and
     * returns an empty ArrayList when the response list is null.
     */
    @Override
    public void queryBatchMusicContent(final CommonInput input, final ArrayList<String> musicIds) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                QueryBatchMusicContentReg queryBatchMusicContentReq = new QueryBatchMusicContentReg(input, null);
                queryBatchMusicContentReq.setMusicIds(musicIds);
                Logger.d("Recommendation", "MusicLogic : ");
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>() {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest request) {
                        ArrayList<MusicContent> musicContents = new ArrayList<MusicContent>();
                        QueryBatchMusicContentRes result = (QueryBatchMusicContentRes) request.getResponse();
                        Logger.d("Recommendation", "MusicLogic onDataFetcher list : " + result.getmusicContentList());
                        if (result.getmusicContentList() != null) {
                            musicContents.addAll(result.getmusicContentList());
                        }
                        Logger.d("Recommendation", "MusicLogic onDataFetcher size " + musicContents.size());
                        return musicContents;
                    }
                };
                queryBatchMusicContentReq.setCacheStrategy(1);
                fetcher.setRequest(queryBatchMusicContentReq);
                CommonOutput output = new CommonOutput(input);
                output.dataFetcher = fetcher;
                input.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * 查询评论的命令
     */
    private class QueryCommentsCommand extends Command {

        /**
         * The three fields hold the constructor arguments so the command can run later. Inside
         * addComments it is started by executeNext with an empty argument array, so it cannot rely
         * on arguments passed at run time.
         */
        private CommonInput input;

        private ContentType contentType;

        private String contentId;

        public QueryCommentsCommand(CommonInput input, ContentType contentType, String contentId) {
            this.input = input;
            this.contentType = contentType;
            this.contentId = contentId;
        }

        /**
         * Builds the comment query from the stored fields and returns a fetcher built with 50,
         * with no cache strategy set. It is the only place in this class that sets resultType on
         * an output. The ForQueryCommand tag distinguishes this result from the ForUpdateCommand
         * type used by the add step's callback.
         */
        @Override
        protected void onExecute(Object... args) {
            QueryCommentContentInfoReq queryCommentContentInfoReq = new QueryCommentContentInfoReq(input, null);
            DataFetcher<CommentInfo> fetcher = new DataFetcher<CommentInfo>(50) {
                @Override
                protected ArrayList<CommentInfo> transferData(BaseRequest request) {
                    ArrayList<CommentInfo> commentInfoLst = new ArrayList<CommentInfo>();
                    QueryCommentContentInfoRsp queryCommentContentInfoRsp = (QueryCommentContentInfoRsp) request.getResponse();
                    if (queryCommentContentInfoRsp.getCommentList() != null) {
                        commentInfoLst.addAll(queryCommentContentInfoRsp.getCommentList());
                    }
                    return commentInfoLst;
                }
            };
            queryCommentContentInfoReq.setContentID(contentId);
            queryCommentContentInfoReq.setContentType(contentType.value());
            fetcher.setRequest(queryCommentContentInfoReq);
            CommonOutput output = new CommonOutput(input);
            output.dataFetcher = fetcher;
            output.resultType = CommonOutput.ResultType.ForQueryCommand;
            input.getLogicCallback().onResult(output);
        }
    }
}
