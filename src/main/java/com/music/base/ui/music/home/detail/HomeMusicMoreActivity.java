/*
 * Lists music tracks on a home "more" page, building on HomeBaseMoreActivity, which supplies the
 * intent data, title, dataFetcher and ColumnDataFetchingCallback. Each fetched page of
 * ContentSimpleInfo comes in through setAdapterData, which keeps only entries that carry music
 * content and marks the song now playing. Paging runs from the list's onLoadMore through
 * dataFetcher.fetch, and doRefreshData ends the list's load-more state. The shared PlayerLogic
 * links both directions: play-all builds a playlist from the adapter's data, and player callbacks
 * redraw the highlighted row.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.home.detail.adapter.HomeMusicMoreAdapter;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>Description: 首页更多页面 之 音乐更多界面</P>
 */
public class HomeMusicMoreActivity extends HomeBaseMoreActivity {

    private static final String TAG = "HomeMusicMoreActivity";

    /**
     * Taken from LogicCenter when the activity is constructed; the same player is used by play-all
     * and by the highlight refresh.
     */
    private PlayerLogic mPlayerLogic= (PlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private RelativeLayout mExceptionView;

    private PageableListView mMusicListView;

    private HomeMusicMoreAdapter mMusicListAdapter;

    private ExceptionViewWidget mExceptionViewWidget;

    private TextView mPlayAllTv;


    @Override
    protected boolean isAdapterEmpty() {
        // Reports non-empty while the adapter is not yet built, before initViewAndEventListeners
        // runs.
        return mMusicListAdapter == null ? false : mMusicListAdapter.isEmpty();
    }

    @Override
    protected void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // Null entries and entries without music content are dropped; e.g. three results where one
        // has no music content give two rows.
        List<MusicItemData> columnLst = new ArrayList<MusicItemData>();
        if (result != null) {
            for (ContentSimpleInfo contentSimpleInfo : result) {
                if (contentSimpleInfo != null && contentSimpleInfo.getMusicContent() != null) {
                    MusicItemData musicItemData = new MusicItemData();
                    musicItemData.setMusicContent(contentSimpleInfo.getMusicContent());
                    columnLst.add(musicItemData);
                }
            }
        }
        Logger.d(getTAG(), "onFetch, columnLst size is "
                + columnLst.size());

        // The current song and playlist name are set before the data so the first redraw already
        // highlights the playing row.
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.setPlayListName(getPlayListName());
        mMusicListAdapter.setData(columnLst);
        mMusicListAdapter.notifyDataSetChanged();
        // The more-pages flag comes from dataFetcher.hasMore(), not from the hasMore parameter.
        mMusicListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        return TAG + "["+ getPageTitle() +"]";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_music_more_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Intent data is read first, before the title is refreshed and getTitleContentText is
        // passed to the click listener below.
        getIntentData();
        refreshTitleContentText();
        mPlayAllTv = (TextView) subView.findViewById(R.id.play_all);
        mPlayAllTv.setText(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_common_pagefield_play_all)));
        mPlayAllTv.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_common_pagefield_play_all)), getTitleContentText()));

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(
                HomeMusicMoreActivity.this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onErrorViewClick() {
                        // Tapping the error view shows loading again and asks the base class to
                        // retry the fetch.
                        showLoadingView();
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // All exception views start hidden until a fetch result calls for one.
        mExceptionViewWidget.hideAllExceptionView();

        mMusicListView = (PageableListView) subView.findViewById(R.id.home_music_detail_listview);
        mMusicListAdapter = new HomeMusicMoreAdapter(HomeMusicMoreActivity.this);
        mMusicListView.setAdapter(mMusicListAdapter);
        mMusicListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // With no fetcher the load-more request is only logged, so the list receives no
                // new page.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new ColumnDataFetchingCallback());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the play_all id is handled; clicks from other views are ignored.
        switch (v.getId()){
            case R.id.play_all :
                doPlayAll();
                break;
        }
    }

    @Override
    protected void doRefreshData() {
        mMusicListView.onLoadMoreFinish();
    }

    private void doPlayAll(){
        // The playlist starts at index 0 of the adapter's data, and setCurPlayPos(0) highlights
        // the first row at once, before the player reports the new song.
        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(
                getPlayListName(),
                mMusicListAdapter.getData(), 0);
        mPlayerLogic.playMusic(musicPlayList);
        mMusicListAdapter.setCurPlayPos(0);
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayerNewSong() {
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerStateChanged() {

        // A play or pause change only redraws the rows; the current song is updated in
        // onPlayerNewSong.
        mMusicListAdapter.notifyDataSetChanged();
    }
}
