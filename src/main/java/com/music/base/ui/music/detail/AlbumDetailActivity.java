/*
 * Shows one album's details and tracks, taking the album id and name from the launching intent.
 * Each resume sends two requests through the music logic. One fetches the track list, whose
 * callback stores a DataFetcher whose pages flow through MyHostedDataFetchingCallback into the
 * base list. The other fetches album info, which sets albumName, mAlbumInfo, the header image and
 * the favourite state. The favourite button then adds or removes the album through the my-music
 * logic. The shared fields albumName, mAlbumInfo, dataFetcher and isFavorited are written by these
 * callbacks and read by paging, sharing and analytics.
 */
package com.music.base.ui.music.detail;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumDetailActivity extends BaseDetailActivity
{
    /**
     * Intent extra keys for callers that open this screen; initData reads the id and name keys.
     */
    public interface Constant
    {
        String KEY_ALBUM_ID = "key_album_id";

        String KEY_ALBUM_NAME = "key_album_name";

        String KEY_ALBUM_PHOTOURL = "key_album_photourl";
    }

    private static final String TAG = "AlbumDetailActivity";

    /**
     * Both logic objects are looked up once, in the constructor, from the LogicCenter singleton.
     */
    private MusicLogic mMusicLogic;

    private MyMusicLogic mMyMusicLogic;

    /**
     * Written by each track-list query result; doLoadMore and onFetch read it for paging and
     * first-page checks.
     */
    private DataFetcher<MusicContent> dataFetcher;

    private String albumId;

    /**
     * Starts as the intent value and is replaced by the server's name once album info arrives.
     */
    private String albumName;

    private ImageView favBtn;

    /**
     * Stays null until an album info query succeeds with a result; it is passed to add-favourite
     * and to sharing.
     */
    private AlbumInfo mAlbumInfo;

    public AlbumDetailActivity()
    {
        mMusicLogic = (MusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        isHideOfflineDia = true;
        isShowShare = true;
    }

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected void initData()
    {
        albumId = getIntent().getStringExtra(Constant.KEY_ALBUM_ID);
        // The album id is appended to a fixed prefix, so album "123" gives
        // "key_favourite_album_list_id123".
        mUniqueListId = "key_favourite_album_list_id" + albumId;
        albumName = getIntent().getStringExtra(Constant.KEY_ALBUM_NAME);

        initPlaylist();
        showLoadingView();
    }

    private void initPlaylist()
    {
        // Name and id are joined with an underscore, so "Blue" and "42" give "Blue_42"; a missing
        // name concatenates as "null_42".
        mPlayListName = albumName + "_" + albumId;
        setPlayListName(mPlayListName);
        refreshTitleContentText();
    }

    @Override
    protected void onResume()
    {
        // Both queries are re-sent on every resume, so the track list and favourite state reload
        // whenever the screen returns.
        super.onResume();
        sendQueryMusicListReq();
        sendQueryAlbumInfoReq();
        // Analytics data goes out here only after the first info load; the first time, the info
        // callback sends it.
        if (infoLoadFinish)
        {
            setGAData();
        }
    }

    @Override
    protected String getListId()
    {
        return albumId;
    }

    @Override
    protected void handleSelfMessage(Message msg)
    {
        Logger.d(TAG, "recieve message");
        // Both messages leave edit mode, and only the first also reloads the track list.
        switch (msg.what)
        {
            case 1610612737:
                if (isEditMode())
                {
                    showNormalView();
                }
                sendQueryMusicListReq();
                break;
            case 1610612738:
                if (isEditMode())
                {
                    showNormalView();
                }
                break;
            default:
                break;
        }
    }

    private void sendQueryAlbumInfoReq()
    {
        CommonInput input = new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback()
        {

            @Override
            public void onResult(OutputBase arg0, Object... arg1)
            {
                CommonOutput output = (CommonOutput)arg0;
                PictureInfo pictureInfo = null;
                if (output.success)
                {
                    // A success with no payload still updates the header, passing a null picture.
                    if (arg1 == null || arg1.length <= 0)
                    {
                        showHeadImage(pictureInfo);
                        return;
                    }
                    // The first extra result is taken as the AlbumInfo, and its name replaces the
                    // intent name in the title and playlist name.
                    mAlbumInfo = (AlbumInfo)arg1[0];
                    albumName = mAlbumInfo.getAlbumName();
                    initPlaylist();
                    UserContentRelation relation = mAlbumInfo.getRelation();
                    // A missing relation counts as not favourited; otherwise only a collected
                    // status of exactly 1 counts as favourited.
                    if (relation == null)
                    {
                        isFavorited = false;
                        favBtn.setSelected(isFavorited);
                    }
                    else
                    {
                        isFavorited = (1 == relation.getCollectedStatus());
                        favBtn.setSelected(isFavorited);
                    }
                    // The infoLoadFinish flag makes this callback send analytics only on the first
                    // load; later resumes send it from onResume.
                    if (!infoLoadFinish)
                    {
                        setGAData();
                        infoLoadFinish = true;
                    }
                }
                // Runs on failure too, so a previously loaded album keeps its header picture.
                if (mAlbumInfo != null)
                {
                    showHeadImage(mAlbumInfo.getPictureInfo());
                }
            }
        });
        mMusicLogic.queryAlbumByAlbumId(input, albumId);
    }

    /**
     * 子类可覆写此方法，进行子类的View和事件注册
     * 
     * @param subView 子类Activity的Content View
     */
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        super.initViewAndEventListeners(subView);
        scrollWidget.placeHolderConfig(false);
        mListView.setScrollListWidget(scrollWidget);
        // The favourite button is bound here, and the album info and favourite callbacks use it.
        favBtn = (ImageView)subView.findViewById(R.id.oper_fav_btn);
    }

    @Override
    protected String getTitleContentText()
    {
        return albumName;
    }

    @Override
    protected String getGAEventValue()
    {
        return albumName;
    }

    @Override
    protected String gaTagType()
    {
        return "album";
    }

    @Override
    protected String getGAEventPage()
    {
        // The page name follows the favourite state at the moment of the call.
        String eventPage = isFavorited ? "My Favorite Album" : "Album";
        return eventPage;
    }

    @Override
    protected void doLoadMore()
    {
        // Fetches the next page with the fetcher from the latest track-list query.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    @Override
    protected void onRefresh()
    {
        sendQueryMusicListReq();
    }

    private void sendQueryMusicListReq()
    {
        CommonInput input = new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(OutputBase arg0, Object... arg1)
            {
                CommonOutput output = (CommonOutput)arg0;
                // Each query result replaces the stored fetcher, and the first page is fetched
                // from it at once.
                dataFetcher = (DataFetcher<MusicContent>)output.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }

        }).setGaOperationName(albumName);
        mMusicLogic.queryMusicsByAlbumId(input, albumId);
    }

    @Override
    protected void doClickFavorite()
    {
        // The choice rests on the local isFavorited flag, which the info query and the add and
        // delete callbacks update.
        if (isFavorited)
        {
            sendDelFavoriteReq();
        }
        else
        {
            sendAddFavoriteReq();
        }
    }

    private void sendAddFavoriteReq()
    {
        // Unlike the query callbacks, this one handles pause and cancel itself.
        CommonInput input = new CommonInput(TAG, new HostedLogicCallback(hoster)
        {
            @Override
            public void onResult(OutputBase arg0, Object... arg1)
            {
                CommonOutput output = (CommonOutput)arg0;
                ToastUtil.showToast((CommonOutput)arg0);
                if (output.success)
                {
                    isFavorited = true;
                    favBtn.setSelected(isFavorited);
                    // On success the button turns selected and the favourite-album tip is saved.
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null, true);
                }
            }

            @Override
            public void onCancel(PauseReasonType arg0)
            {

            }

            @Override
            public void onPause(PauseReasonType arg0, String arg1, Object... arg2)
            {
                // A pause for missing login opens the login screen and hands over the paused
                // command id.
                if (PauseReasonType.Unlogin == arg0)
                {
                    doLogin(arg1);
                }
            }
        }).setGaOperationName(albumName);
        mMyMusicLogic.addFavoriteAlbum(input, mAlbumInfo);
    }

    private void sendDelFavoriteReq()
    {
        // The delete call takes a list of ids; this one holds only the current album.
        List<String> albumIds = new ArrayList<String>();
        albumIds.add(albumId);
        CommonInput input = new CommonInput(TAG, new HostedLogicCallback(hoster)
        {   
            @Override
            public void onResult(OutputBase arg0, Object... arg1)
            {
                CommonOutput output = (CommonOutput)arg0;
                ToastUtil.showToast((CommonOutput)arg0);
                if (output.success)
                {
                    isFavorited = false;
                    favBtn.setSelected(isFavorited);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null, true);
                }
            }

            @Override
            public void onCancel(PauseReasonType arg0)
            {

            }

            @Override
            public void onPause(PauseReasonType arg0, String arg1, Object... arg2)
            {
                if (PauseReasonType.Unlogin == arg0)
                {
                    doLogin(arg1);
                }
            }
        }).setGaOperationName(albumName);
        mMyMusicLogic.delFavoriteAlbum(input, albumIds);
    }

    protected void doLogin(String commandId)
    {
        Intent intent = ToLogin.getLoginIntent(this);
        // The command id rides under "key_continue_commandid" so the login screen receives the
        // paused operation.
        intent.putExtra("key_continue_commandid", commandId);
        startActivity(intent);
    }

    @Override
    protected void onRightIconClick()
    {
        // In normal mode the right icon shares the album; in edit mode it keeps the base
        // behaviour.
        if (!isEditMode())
        {
            MusicMoreMgr.getInstance().showShareAlbum(this, mAlbumInfo);            
        }
        else
        {
            super.onRightIconClick();
        }

    }

    /**
     * Receives each page of tracks and decides among the list, a toast, the error view or the
     * empty view.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        public MyHostedDataFetchingCallback(CallbackHoster hoster)
        {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            // Any error or empty view is cleared before the page result is applied.
            hideAllExceptionView();

            if (output.success)
            {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();

                // A null result is treated as an empty page, so success still reaches setData with
                // zero tracks.
                if (result != null)
                    musicContentLst.addAll((Collection<? extends MusicContent>)result);

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // hasMore from the fetcher tells the list whether load-more stays available.
                setData(musicContentLst, dataFetcher.hasMore());
                doFetchDataSuccess();                
            }
            else
            {
                // A connection failure ends in the error view and any other failure in the empty
                // view; either view appears only if the adapter holds no rows.
                if (output.connErr)
                {
                    // Failures after the first page toast the message, because earlier rows stay
                    // visible.
                    if (!dataFetcher.isFirstPage())
                    {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    if (mAdapter.isEmpty())
                    {
                        showErrorView();
                    }
                }
                else
                {
                    if (!dataFetcher.isFirstPage())
                    {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    if (mAdapter.isEmpty())
                    {
                        showEmptyView();
                    }
                }
            }
        }
    }

    @Override
    protected void setPlayListName(String playListName)
    {
        // Only stores the name, without any further handling.
        mPlayListName = playListName;
    }

    @Override
    protected void showShareDialog()
    {
        // Opens the same album share as the right icon in normal mode.
        MusicMoreMgr.getInstance().showShareAlbum(this, mAlbumInfo);        
    }

}
