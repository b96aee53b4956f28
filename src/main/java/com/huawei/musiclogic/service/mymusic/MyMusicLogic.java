/*
 * Handles a signed-in user's favourites, own playlists and purchased, ringtone, sent and received
 * music by building server requests and handing results to the caller's logic callback. Each
 * public operation wraps its work in a CommandWithLoginCheck whose onExecuteAfterCheck body builds
 * a request and either sends it at once (add, delete, edit) or attaches it unsent to a DataFetcher
 * inside a CommonOutput passed to onResult (queries). Cached counts are kept as strings in
 * PersonalData under fixed keys. Queries overwrite these counts with the server's record sum,
 * success callbacks adjust them by one, and getNumInList reads them back as ints.
 */
package com.huawei.musiclogic.service.mymusic;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.CollectionInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.musicsdk.request.playlistmgr.addcollectioninfo.AddCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.addplaylist.AddPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.addplaylist.AddPlayListRsp;
import com.huawei.musicsdk.request.playlistmgr.addplaylistcontent.AddPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent.BatchQueryPlayListContentRsp;
import com.huawei.musicsdk.request.playlistmgr.delcollectioninfo.DelCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.delplaylist.DelPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.delplaylistcontent.DelPlayListContentReq;
import com.huawei.musicsdk.request.playlistmgr.editplaylist.EditPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.querycollectioninfo.QueryCollectionInfoReq;
import com.huawei.musicsdk.request.playlistmgr.querycollectioninfo.QueryCollectionInfoRsp;
import com.huawei.musicsdk.request.playlistmgr.queryplaylist.QueryPlayListReq;
import com.huawei.musicsdk.request.playlistmgr.queryplaylist.QueryPlayListRsp;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoReq;
import com.huawei.musicsdk.request.userinfo.querymusicdowninfo.QueryMusicDownInfoRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds no state besides the log tag. Every count it keeps lives in PersonalData, so two instances
 * read and write the same stored numbers.
 */
public class MyMusicLogic extends LogicBase implements IMyMusicLogic {

    /**
     * Instance field, not static, read from inside an anonymous callback in addSelfList through
     * MyMusicLogic.this.
     */
    String TAG = MyMusicLogic.class.getSimpleName();

    @Override
    public void addFavoriteSongs(CommonInput input, List<MusicContent> musicContentList) {
        // Analytics events go out for every song before the request is even queued, so they are
        // recorded whether or not the server call later succeeds.
        for (MusicContent musicContent : musicContentList) {
            GATool.getInstance().trackAddSongToPlaylist("fav_playlist_type", musicContent);
        }
        // All songs go into one batched request of type music rather than one request per song.
        addFavoriteSongs(input, musicContentList, CollectionType.music);
    }

    @Override
    public void addFavoriteSong(CommonInput input, MusicContent musicContent) {
        // Unlike the album, artist and playlist variants, the song is tracked before the request
        // is started rather than after.
        GATool.getInstance().trackAddSongToPlaylist("fav_playlist_type", musicContent);
        // Only the music code is sent. The rest of the MusicContent is used solely for tracking.
        addFavorite(input, musicContent.getMusicCode(), CollectionType.music);
    }

    @Override
    public void addFavoriteAlbum(CommonInput input, AlbumInfo albumInfo) {
        addFavorite(input, albumInfo.getAlbumCode(), CollectionType.album);
        // The event payload is a comma-joined record (code, artist, album name, empty field, CP
        // name). Commas inside text fields become spaces so the field count stays fixed. For
        // example, an album named "Live, Vol 2" is sent as "Live  Vol 2".
        GATool.getInstance().trackFavoriteEvent("Add Album", albumInfo.getAlbumCode() + "," + AppTool.getArtistName(albumInfo).replace(",", " ") + "," + albumInfo.getAlbumName().replace(",", " ") + ",," + AppTool.getCpName(albumInfo).replace(",", " "));

    }

    @Override
    public void addFavoriteSinger(CommonInput input, ArtistInfo artistInfo) {
        addFavorite(input, artistInfo.getArtistID(), CollectionType.singer);
        // Same comma-to-space rule as for albums, giving a two-field record of artist ID and name.
        GATool.getInstance().trackFavoriteEvent("Add Artist", artistInfo.getArtistID() + "," + artistInfo.getArtistName().replace(",", " "));
    }

    @Override
    public void addFavoriteSonglist(CommonInput input, String listId, String listName) {
        addFavorite(input, listId, CollectionType.playlist);
        // A null name is tracked as an empty second field. Without this, replace would throw on
        // null.
        String list_name = listName == null ? "" : listName;
        GATool.getInstance().trackFavoriteEvent("Add Playlist", listId + "," + list_name.replace(",", " "));
    }

    /**
     * Sends a single-item add request of the given collection type. On server success the stored
     * favourite song or artist count is raised by one, while album and playlist adds leave every
     * stored count unchanged.
     */
    private void addFavorite(CommonInput input, final String id, final CollectionType type) {
        // Captured in a final local so the anonymous command and callback classes can read it.
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                AddCollectionInfoReq request = new AddCollectionInfoReq(commonInput,
                        new SimpleSDK2LogicCallback(commonInput) {
                            @Override
                            protected void postServerSuccess() {
                                if (CollectionType.music.equals(type)) {
                                    int tempNum = getNumInList(NumType.favoriteSong, null);
                                    PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum + 1));
                                } else if (CollectionType.singer.equals(type)) {
                                    int tempNum = getNumInList(NumType.favoriteArtist, null);
                                    PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(tempNum + 1));
                                }
                            }
                        });
                // The request takes its IDs as a collection even for one item, so the single id is
                // wrapped in a one-element Vector.
                Vector<String> contentIDs = new Vector<>();
                contentIDs.addElement(id);
                request.setContentType(type.value());
                request.setContentIDs(contentIDs);
                request.send();
            }
        }.execute();
    }

    /**
     * Batched counterpart of addFavorite: every song's music code goes into one request of the
     * given type, and its success handler is identical to the single-item one.
     */
    private void addFavoriteSongs(CommonInput input, final List<MusicContent> musicContentList, final CollectionType type) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                AddCollectionInfoReq request = new AddCollectionInfoReq(commonInput,
                        new SimpleSDK2LogicCallback(commonInput) {
                            @Override
                            protected void postServerSuccess() {
                                if (CollectionType.music.equals(type)) {
                                    int tempNum = getNumInList(NumType.favoriteSong, null);
                                    PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum + 1));
                                } else if (CollectionType.singer.equals(type)) {
                                    int tempNum = getNumInList(NumType.favoriteArtist, null);
                                    PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(tempNum + 1));
                                }
                            }
                        });
                Vector<String> contentIDs = new Vector<>();
                // Codes are sent in the list's iteration order, and a duplicate entry yields a
                // duplicate ID.
                for (MusicContent musicContent : musicContentList) {
                    contentIDs.addElement(musicContent.getMusicCode());
                }
                request.setContentType(type.value());
                request.setContentIDs(contentIDs);
                request.send();
            }
        }.execute();
    }

    @Override
    public void delFavoriteSong(CommonInput input, List<String> musicIds) {
        delFavorite(input, musicIds, CollectionType.music);
    }

    @Override
    public void delFavoriteAlbum(CommonInput input, List<String> albumIds) {
        delFavorite(input, albumIds, CollectionType.album);
    }

    @Override
    public void delFavoriteSinger(CommonInput input, List<String> singerIds) {
        delFavorite(input, singerIds, CollectionType.singer);
    }

    @Override
    public void delFavoriteSonglist(CommonInput input, List<String> listIds) {
        delFavorite(input, listIds, CollectionType.playlist);
    }

    /**
     * Shared by all four delete operations; the caller's ID list is sent as one request of the
     * given type. On success only the music and singer types change a stored count, each lowered
     * by one.
     */
    private void delFavorite(CommonInput input, final List<String> id, final CollectionType type) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                // The success handler mirrors addFavorite's but subtracts. For example, a stored
                // favourite song count of "5" becomes "4".
                DelCollectionInfoReq request = new DelCollectionInfoReq(commonInput, new SimpleSDK2LogicCallback(commonInput) {
                    @Override
                    protected void postServerSuccess() {
                        if (CollectionType.music.equals(type)) {
                            int tempNum = getNumInList(NumType.favoriteSong, null);
                            PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(tempNum - 1));
                        } else if (CollectionType.singer.equals(type)) {
                            int tempNum = getNumInList(NumType.favoriteArtist, null);
                            PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(tempNum - 1));
                        }
                    }
                });
                Vector<String> contentIDs = new Vector<>();
                // Copies the caller's IDs into a fresh Vector, so later changes to the caller's
                // list do not alter the queued request.
                contentIDs.addAll(id);
                request.setContentType(type.value());
                request.setContentIDs(contentIDs);
                request.send();
            }
        }.execute();
    }


    /**
     * Does not send anything itself. It builds a favourite-song query with cache strategy 0 and
     * gives the caller a DataFetcher that issues it and maps each response through transferData.
     */
    @Override
    public void queryFavoriteSongs(CommonInput input) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                QueryCollectionInfoReq request = new QueryCollectionInfoReq(commonInput, null);
                request.setContentType(CollectionType.music.value());
                request.setCacheStrategy(0);
                // transferData turns the raw response into the page of items the fetcher returns.
                DataFetcher<MusicContent> fetcher = new DataFetcher<MusicContent>(100) {
                    @Override
                    protected ArrayList<MusicContent> transferData(BaseRequest baseReq) {
                        // The cast matches the QueryCollectionInfoReq set on this fetcher; another
                        // request type here would fail the cast.
                        QueryCollectionInfoRsp rsp = (QueryCollectionInfoRsp) baseReq.getResponse();
                        Vector<CollectionInfo> collectionLst = rsp.getCollectionList();
                        ArrayList<MusicContent> musicLst = null;
                        // An absent or empty collection list yields null rather than an empty
                        // list, and the stored count is then left untouched.
                        if (collectionLst != null && !collectionLst.isEmpty()) {
                            musicLst = new ArrayList<>();
                            for (CollectionInfo info : collectionLst) {
                                // Collection entries without music content are skipped, so the
                                // returned list can be shorter than the server's list.
                                if (info.getMusicContent() != null) {
                                    musicLst.add(info.getMusicContent());
                                }
                            }
                            // The stored count is replaced by the server's total record sum, not
                            // by the size of this page.
                            PersonalData.getInstance().saveString("key_favorite_song_num", String.valueOf(rsp.getRecordSum()));
                        }
                        return musicLst;
                    }
                };
                // The request is attached unsent. Sending and mapping are left to whoever drives
                // the DataFetcher after onResult.
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                // The result is delivered synchronously inside the command body, before any
                // network call has happened.
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Album query using cache strategy 1. Unlike the song and singer queries, it never writes a
     * stored count.
     */
    @Override
    public void queryFavoriteAlbums(CommonInput input) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                QueryCollectionInfoReq request = new QueryCollectionInfoReq(commonInput, null);
                request.setContentType(CollectionType.album.value());
                request.setCacheStrategy(1);
                DataFetcher<AlbumInfo> fetcher = new DataFetcher<AlbumInfo>(100) {
                    @Override
                    protected ArrayList<AlbumInfo> transferData(BaseRequest baseReq) {
                        QueryCollectionInfoRsp rsp = (QueryCollectionInfoRsp) baseReq.getResponse();
                        Vector<CollectionInfo> collectionLst = rsp.getCollectionList();
                        // Always returns a list, empty when the server sends none, unlike the null
                        // returned by the song and singer mappers.
                        ArrayList<AlbumInfo> albumLst = new ArrayList<>();

                        if (collectionLst != null) {
                            for (CollectionInfo info : collectionLst) {
                                if (info.getAlbumInfo() != null) {
                                    albumLst.add(info.getAlbumInfo());
                                }
                            }
                        }
                        return albumLst;
                    }
                };
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Works like queryFavoriteSongs, but for singers: strategy 0, a null result for an empty list,
     * and the artist count refreshed from the record sum.
     */
    @Override
    public void queryFavoriteSingers(CommonInput input) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                QueryCollectionInfoReq request = new QueryCollectionInfoReq(commonInput, null);
                request.setContentType(CollectionType.singer.value());
                request.setCacheStrategy(0);
                DataFetcher<ArtistInfo> fetcher = new DataFetcher<ArtistInfo>(100) {
                    @Override
                    protected ArrayList<ArtistInfo> transferData(BaseRequest baseReq) {
                        QueryCollectionInfoRsp rsp = (QueryCollectionInfoRsp) baseReq.getResponse();
                        Vector<CollectionInfo> collectionLst = rsp.getCollectionList();
                        ArrayList<ArtistInfo> artistLst = null;
                        if (collectionLst != null && !collectionLst.isEmpty()) {
                            artistLst = new ArrayList<>();
                            for (CollectionInfo info : collectionLst) {
                                // Entries without artist info are dropped from the page.
                                if (info.getArtistInfo() != null) {
                                    artistLst.add(info.getArtistInfo());
                                }
                            }
                            // Refreshes the same key that addFavorite and delFavorite move by one
                            // for the singer type.
                            PersonalData.getInstance().saveString("key_favorite_artist_num", String.valueOf(rsp.getRecordSum()));
                        }
                        return artistLst;
                    }
                };
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Playlist favourites, strategy 1. Entries are taken from getMusicList, and as with albums no
     * count is stored.
     */
    @Override
    public void queryFavoriteSonglists(CommonInput input) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                QueryCollectionInfoReq request = new QueryCollectionInfoReq(commonInput, null);
                request.setContentType(CollectionType.playlist.value());
                request.setCacheStrategy(1);
                DataFetcher<ListResultInfo> fetcher = new DataFetcher<ListResultInfo>(100) {
                    @Override
                    protected ArrayList<ListResultInfo> transferData(BaseRequest baseReq) {
                        QueryCollectionInfoRsp rsp = (QueryCollectionInfoRsp) baseReq.getResponse();
                        Vector<CollectionInfo> collectionLst = rsp.getCollectionList();

                        // An empty list, never null, is returned even when the collection list is
                        // missing.
                        ArrayList<ListResultInfo> listLst = new ArrayList<>();
                        if (collectionLst != null) {
                            for (CollectionInfo info : collectionLst) {
                                if (info.getMusicList() != null) {
                                    listLst.add(info.getMusicList());
                                }
                            }
                        }

                        return listLst;
                    }
                };
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Creates a user playlist with the given name. The bridge's adjust hands the server-assigned
     * playlist ID back to the logic callback as the only element of the result array.
     */
    @Override
    public void addSelfList(CommonInput input, final String listName) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                AddPlayListReq request = new AddPlayListReq(commonInput, new SDKCallbackBridge(commonInput) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        AddPlayListRsp addPlayListRsp = (AddPlayListRsp) request.getResponse();
                        // Callers receive the new ID at index 0.
                        Object[] obj = new Object[]{addPlayListRsp.getPlayListID()};
                        Logger.d(MyMusicLogic.this.TAG, "create new playlist : " + listName);
                        // The payload is "ID,name" with no comma escaping, unlike the favourite
                        // events above.
                        GATool.getInstance().trackPlayList("Create Playlist", addPlayListRsp.getPlayListID() + "," + listName);
                        return obj;
                    }
                });
                request.setPlayListName(listName);
                request.send();
            }
        }.execute();
    }

    /**
     * Deletes one playlist by ID through the plain success callback. No stored count is cleared
     * for the removed list.
     */
    @Override
    public void delSelfList(CommonInput input, final String listId) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                DelPlayListReq request = new DelPlayListReq(commonInput, new SimpleSDK2LogicCallback(commonInput));
                request.setPlayListID(listId);

                request.send();
            }
        }.execute();
    }

    /**
     * Builds an unsent playlist query for a DataFetcher. Cache strategy 1 is set only when the
     * caller does not ask for server-only data; otherwise the request keeps its default strategy.
     */
    @Override
    public void querySelfLists(CommonInput input, boolean isOnlyUseServerData) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                QueryPlayListReq request = new QueryPlayListReq(commonInput, null);
                if (!isOnlyUseServerData) {
                    request.setCacheStrategy(1);
                }
                // This fetcher is built with 1000, where the favourites queries use 100.
                DataFetcher<PlayListInfo> fetcher = new DataFetcher<PlayListInfo>(1000) {
                    @Override
                    protected ArrayList<PlayListInfo> transferData(BaseRequest baseReq) {
                        QueryPlayListRsp rsp = (QueryPlayListRsp) baseReq.getResponse();

                        ArrayList<PlayListInfo> playListLst = new ArrayList<>();
                        // A null playlist array gives an empty list; nothing is stored in
                        // PersonalData here.
                        if (rsp.getPlayListInfoLst() != null) {
                            playListLst.addAll(rsp.getPlayListInfoLst());
                        }
                        return playListLst;
                    }
                };
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Adds songs to one user playlist in a single request. On success it bumps that list's stored
     * song count and tracks each song against the given list name.
     */
    @Override
    public void addMusicToSelfList(CommonInput input, final List<MusicContent> musicContentList, final String listId, final String listName) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                AddPlayListContentReq request = new AddPlayListContentReq(commonInput, new SimpleSDK2LogicCallback(commonInput) {
                    @Override
                    protected void postServerSuccess() {
                        // The count key is per list, made by appending the ID. For example, listId
                        // "42" reads and writes "key_selflist_song_num42", which holds "3" before
                        // the bump and "4" after.
                        int tempNum = getNumInList(NumType.selflistSong, listId);
                        PersonalData.getInstance().saveString("key_selflist_song_num" + listId, String.valueOf(tempNum + 1));
                        // Tracking happens only after server success, unlike addFavoriteSongs,
                        // which tracks before sending.
                        for (MusicContent musicContent : musicContentList) {
                            GATool.getInstance().trackAddSongToPlaylist(listName, musicContent);
                        }
                    }
                });
                Vector<String> playListContents = new Vector<>();
                // Songs are sent by music code in list order.
                for (MusicContent musicContent : musicContentList) {
                    playListContents.addElement(musicContent.getMusicCode());
                }
                request.setPlayListID(listId);
                request.setPlayListContents(playListContents);
                request.send();
            }
        }.execute();
    }


    /**
     * Removes the given music IDs from one user playlist in one request and, on success, lowers
     * that list's stored song count by one.
     */
    @Override
    public void delMusicsFromSelfList(CommonInput input, final List<String> musicIds, final String listId) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                DelPlayListContentReq request = new DelPlayListContentReq(commonInput, new SimpleSDK2LogicCallback(commonInput) {
                    @Override
                    protected void postServerSuccess() {
                        int tempNum = getNumInList(NumType.selflistSong, listId);
                        // Uses the same per-list key pattern as addMusicToSelfList, so both
                        // methods adjust one shared counter per list ID.
                        PersonalData.getInstance().saveString("key_selflist_song_num" + listId, String.valueOf(tempNum - 1));
                    }
                });
                Vector<String> playListContents = new Vector<>();
                playListContents.addAll(musicIds);
                request.setPlayListID(listId);
                request.setPlayListContents(playListContents);
                request.send();
            }
        }.execute();
    }

    /**
     * Single-item convenience form that wraps the ID in a one-element list and reuses the batch
     * delete.
     */
    @Override
    public void delMusicFromSelfList(CommonInput input, final String musicId, final String listId) {
        List<String> musicIds = new ArrayList<String>();
        musicIds.add(musicId);
        delMusicsFromSelfList(input, musicIds, listId);
    }


    /**
     * Builds an unsent batch content query for exactly one playlist, with cache strategy 1. The
     * fetcher returns the list's content entries and refreshes that list's stored count.
     */
    @Override
    public void querySelfListMusics(CommonInput input, final String listId) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                BatchQueryPlayListContentReq request = new BatchQueryPlayListContentReq(commonInput, null);
                // The batch request takes a collection of list IDs; only this one ID is ever put
                // in it here.
                Vector<String> playListId = new Vector<>();
                playListId.addElement(listId);
                request.setPlayListIDs(playListId);
                request.setCacheStrategy(1);
                // This fetcher is built with 999, distinct from the other queries' values.
                DataFetcher<SinglePlayListContent> fetcher = new DataFetcher<SinglePlayListContent>(999) {
                    @Override
                    protected ArrayList<SinglePlayListContent> transferData(BaseRequest baseReq) {
                        BatchQueryPlayListContentRsp rsp = (BatchQueryPlayListContentRsp) baseReq.getResponse();
                        Vector<SinglePlayListContent> playListLst = rsp.getPlayListContents();
                        ArrayList<SinglePlayListContent> musicContentLst = null;
                        // An absent or empty content array returns null and leaves the per-list
                        // count unchanged.
                        if (playListLst != null && !playListLst.isEmpty()) {
                            musicContentLst = new ArrayList<>();
                            musicContentLst.addAll(playListLst);
                            // Stores the server's record sum under the per-list key, for example
                            // "key_selflist_song_num42".
                            PersonalData.getInstance().saveString("key_selflist_song_num" + listId, String.valueOf(rsp.getRecordSum()));
                        }
                        return musicContentLst;
                    }
                };
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Uses operation type 4 with music type "152", so the mapper stores the result under the
     * purchased song count.
     */
    @Override
    public void queryPurchasedMusics(CommonInput input) {
        queryMusicDownInfos(input, 4, "152");
    }

    @Override
    public void queryRingtoneMusics(CommonInput input) {
        // Type 4 with "154" routes the record sum to the purchased ringtone key instead.
        queryMusicDownInfos(input, 4, "154");
    }

    @Override
    public void querySentMusics(CommonInput input) {
        // Type 2 stores into the sent song count; musicType plays no part in that branch.
        queryMusicDownInfos(input, 2, "152");
    }

    @Override
    public void queryRecievedMusics(CommonInput input) {
        // Type 3 stores into the received song count regardless of musicType.
        queryMusicDownInfos(input, 3, "152");
    }

    // type: 2 = sent, 3 = received, 4 = purchased; musicType "154" selects ringtones
    private void queryMusicDownInfos(CommonInput input, final int type, final String musicType) {
        // Shared by the four download-history queries. It builds an unsent request with strategy 1
        // and passes it through a DataFetcher built with 30, whose mapper picks the count key from
        // the type and musicType pair.
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                QueryMusicDownInfoReq request = new QueryMusicDownInfoReq(commonInput, null);
                request.setOperateType(type);
                request.setMusicType(musicType);

                request.setCacheStrategy(1);

                DataFetcher<MusicDownInfo> fetcher = new DataFetcher<MusicDownInfo>(30) {
                    @Override
                    protected ArrayList<MusicDownInfo> transferData(BaseRequest baseReq) {
                        QueryMusicDownInfoRsp rsp = (QueryMusicDownInfoRsp) baseReq.getResponse();

                        ArrayList<MusicDownInfo> musicLst = new ArrayList<>();
                        // A null info list gives an empty page, but the record sum below is still
                        // stored.
                        if (rsp.getMusicdownInfoList() != null) {
                            musicLst.addAll(rsp.getMusicdownInfoList());
                        }
                        // Each page's record sum overwrites the matching stored count. Any type
                        // other than 2, 3 or 4 stores nothing.
                        switch (type) {
                            case 3:
                                PersonalData.getInstance().saveString("key_recieved_song_num", String.valueOf(rsp.getRecordSum()));
                                break;
                            case 4:
                                // Under type 4 only "152" and "154" are recognised. Any other
                                // musicType returns the page but stores no count.
                                if ("152".equals(musicType)) {
                                    PersonalData.getInstance().saveString("key_purchased_song_num", String.valueOf(rsp.getRecordSum()));
                                } else if ("154".equals(musicType)) {
                                    PersonalData.getInstance().saveString("key_purchased_ringtone_num", String.valueOf(rsp.getRecordSum()));
                                }
                                break;
                            case 2:
                                PersonalData.getInstance().saveString("key_sent_song_num", String.valueOf(rsp.getRecordSum()));
                                break;
                            default:
                                break;
                        }

                        return musicLst;
                    }
                };
                fetcher.setRequest(request);
                CommonOutput output = new CommonOutput(commonInput);
                output.dataFetcher = fetcher;
                commonInput.getLogicCallback().onResult(output);
            }
        }.execute();
    }

    /**
     * Reads a cached count back from PersonalData by its fixed key and converts the stored string
     * with StringUtil.getIntValue. The success callbacks use this value as the base for their plus
     * or minus one.
     */
    @Override
    public int getNumInList(NumType numType, String listId) {
        int num = 0;
        switch (numType) {
            case selflistSong:
                // Only this case uses listId. A null listId builds the key
                // "key_selflist_song_numnull" through Java string concatenation.
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_selflist_song_num" + listId));
                break;
            case favoriteSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_favorite_song_num"));
                break;
            // Several of these keys (album songs, list songs, local, offline) are only read in
            // this class, never written.
            case favoriteAlbumSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_favorite_album_song_num"));
                break;
            case favoriteListSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_favorite_list_song_num"));
                break;
            case favoriteArtist:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_favorite_artist_num"));
                break;
            case localListSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_local_list_song_num"));
                break;
            case purchasedSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_purchased_song_num"));
                break;
            case sentSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_sent_song_num"));
                break;
            case recievedSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_recieved_song_num"));
                break;
            case offlineSong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_offline_song_num"));
                break;
            case recentPlaySong:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_recentplay_song_num"));
                break;
            case purchaseRingTone:
                num = StringUtil.getIntValue(PersonalData.getInstance().getString("key_purchased_ringtone_num"));
                break;

            // Any other NumType returns 0.
            default:
                break;
        }
        return num;
    }

    /**
     * Edits a user playlist's share flag and, optionally, its name, through the plain success
     * callback.
     */
    @Override
    public void editSelfList(CommonInput input, final String listId, final String listName, final boolean isShare) {
        final CommonInput commonInput = input;
        new CommandWithLoginCheck(commonInput.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... params) {
                EditPlayListReq request = new EditPlayListReq(commonInput, new SimpleSDK2LogicCallback(commonInput));
                request.setPlayListID(listId);
                // A null or empty name leaves the request's new-name field unset, so only the
                // share flag is changed by this request.
                if (!StringUtil.isNullOrEmpty(listName)) {
                    request.setNewPlayListName(listName);
                }
                // The share flag is always sent, even when only a rename is wanted.
                request.setShare(isShare);
                request.send();
            }
        }.execute();
    }

    /**
     * Reacts to cache events from LogicCenter by adjusting the stored recent-play count; other
     * event types are ignored.
     */
    @Override
    public void onEventTriggered(LogicCenter.TriggerEventType eventType) {
        if (eventType == LogicCenter.TriggerEventType.CacheMusicDelete) {
            // A single cached track removed lowers the count by one. For example, "10" becomes
            // "9".
            int tempNum = getNumInList(NumType.recentPlaySong, null);
            PersonalData.getInstance().saveString("key_recentplay_song_num", String.valueOf(tempNum - 1));
        } else if (eventType == LogicCenter.TriggerEventType.CacheMusicClear) {
            // A full cache clear resets the count to "0" outright rather than subtracting.
            PersonalData.getInstance().saveString("key_recentplay_song_num", String.valueOf(0));
        }
    }


}
