/*
 * Lists songs similar to one song whose id, picture URL and name arrive as intent extras under the
 * Constant keys. initViewAndEventListeners inflates the similar-songs layout into the base layout,
 * shows the song picture and a formatted heading, and wires up the list, the pull-down layout and
 * the adapter. initData and retryData then call sendQuerySimilarMusic. The fetcher from that
 * query's result is stored in mDataFetcher and fetched, and MyHostedDataFetchingCallback either
 * turns the page into MusicItemData rows through setData or shows an error or empty view.
 * isNeedMonitorPlayer returns true, and onPlayerNewSong passes the current song to the adapter and
 * redraws the rows.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.MusicSimilarAdapter;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MusicListSimilarActivity extends MusicBaseActivity {
    private static final String TAG = "MusicListSimilarActivity";

    private TextView mTextView;
    private ImageView mImageView;

    protected RelativeLayout mExceptionView;
    protected ExceptionViewWidget mExceptionViewWidget;
    protected PageableListView mListView;
    protected PullDownRefreshLayout mPullDownRefreshLayout;
    private MusicSimilarAdapter mAdapter;
    /**
     * Set from each query result before fetching; onFetch reads hasMore and isFirstPage from it.
     */
    private DataFetcher<MusicContent> mDataFetcher;
    private RelativeLayout titleView;
    /**
     * Holds the last list handed to setData, including an empty one.
     */
    private List<MusicContent> mMusicList;
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);
    private MusicLogic mLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * 是否正在刷新
     */
    private boolean isRefresh;
    /**
     * Taken from the intent and passed to querySimilarMusics as the song to match.
     */
    private String musicId;
    /**
     * Used both in the heading text and as the GA operation name of each query.
     */
    private String mMusicName;

    @Override
    protected void retryData() {
        sendQuerySimilarMusic();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected String getTitleContentText() {
        return getString(R.string.gui_common_pagelist_menu_similar_songs);
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initData() {
        showLoadingView();
        sendQuerySimilarMusic();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        Intent intent = getIntent();

        // Extras are read before any view is built, because the heading, the image and later
        // queries depend on them.
        musicId = intent.getExtras().getString(Constant.KEY_SIMILAR_MUSIC_ID);
        String musicImageUrl = intent.getExtras().getString(Constant.KEY_SIMILAR_MUSIC_IAMGEURL);
        mMusicName = intent.getExtras().getString(Constant.KEY_SIMILAR_MUSIC_NAME);

        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.list_detail_layout);

        // Inflated with no parent and then added to list_detail_layout, so its layout params come
        // from that RelativeLayout.
        View scrollView =
                getLayoutInflater().inflate(R.layout.activity_music_list_similar_layout, null);

        layout.addView(scrollView);

        mImageView = (ImageView) scrollView.findViewById(R.id.similar_music_image);
        mTextView = (TextView) scrollView.findViewById(R.id.similar_music_name);

        // The default artist drawable shows while the URL loads.
        Glide.with(this).load(musicImageUrl).placeholder(R.drawable.ic_default_artist)
                .into(mImageView);

        String showName = ConfigMgr.getInstance().getString(
                getResources().getString(R.string.gui_similar_music_song_name));
        // The configured string is a format template: the song name fills its %s, and the result
        // is parsed as HTML so any markup in the template is rendered rather than printed.
        mTextView.setText(Html.fromHtml(String.format(showName, mMusicName)));

        mListView = (PageableListView) scrollView.findViewById(R.id.list);
        // The load-more listener does nothing, so reaching the list end requests no further pages.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout) scrollView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
        mPullDownRefreshLayout.setCanOperate(false);

        mAdapter = new MusicSimilarAdapter(this);
        // Builds the GA bean from getGAEventPage so that adapter actions are reported under this
        // page.
        mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mListView.setAdapter(mAdapter);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    private void sendQuerySimilarMusic() {
        mLogic.querySimilarMusics(
                new CommonInput(TAG, new LogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;

                        // Stored before fetching so that the callback's paging checks use this
                        // fetcher.
                        mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        Logger.d(TAG,
                                "querySimilarMusics, onCancel:" + cancelEvent);
                        finish();
                    }

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info) {
                        // Only an Unlogin pause opens the login screen with continueID; other
                        // pause reasons are ignored.
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }
                }).setGaOperationName(mMusicName),
                musicId);
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();

            // Ends the pull-down refresh or the load-more indicator before the outcome is checked,
            // so they stop on failure as well as success; isRefresh is reset so the next page ends
            // load-more instead.
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }
            if (output.success) {
                List<MusicContent> musicList = new ArrayList<MusicContent>();
                if (result != null) {
                    musicList.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG,
                        "onFetch, musicList size is " + musicList.size());
                setData(musicList, mDataFetcher.hasMore());

            } else if (output.connErr) {
                // Toasts only for later pages; on the first page, the error view alone reports the
                // failure.
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                // Unlike a successful result, this replaces the list display even when rows
                // already exist.
                showErrorView();
            } else {
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                showEmptyView();
            }
        }
    }

    /**
     * Wraps each song in a fresh MusicItemData, so three songs give three rows; a null or empty
     * list empties the adapter. hasMore is passed on to the list view's paging state.
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore) {
        mMusicList = dataLst;
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (dataLst != null && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);

            }
        }

        mAdapter.setData(itemDataLst);
        mAdapter.notifyDataSetChanged();

        mListView.setHasMore(hasMore);
    }

    protected class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
            // Both completing and starting a pull-down refresh hide the full-screen loading view.
            hideLoadingView();
        }

        @Override
        public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
            hideLoadingView();
        }

        @Override
        public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {
        }

    }

    /**
     * 去登录
     *
     * @param continueID
     */
    private void doLogin(String continueID) {
        Intent intent = ToLogin.getLoginIntent(this);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    /**
     * Extra keys that callers must use when starting this activity; initViewAndEventListeners
     * reads all three.
     */
    public interface Constant {
        String KEY_SIMILAR_MUSIC_ID = "key_similar_music_id";
        String KEY_SIMILAR_MUSIC_IAMGEURL = "key_similar_music_iamgeUrl";
        String KEY_SIMILAR_MUSIC_NAME = "key_similar_music_name";

    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerNewSong() {
        // Asks the player for its current song on each change and redraws, so the adapter can mark
        // the playing row.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
    }

}
