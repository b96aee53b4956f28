/*
 * Runs the local-library screen: a title that can carry the song count, a sync button, four tab
 * labels with underline indicators, and a ViewPager whose pages come from a LocalMusicAdapter.
 * initViewAndEventListeners builds the views and the pager. initData registers this activity for
 * scan callbacks and, 250 ms later, either shows the cached query result or starts a scan.
 * refreshList hands each result to the adapter and stores the count that getTitleContentText
 * appends to the title. Tab state is shared through mCurrentPageIndex, which both pager swipes and
 * tab clicks update, and playback requests go to the player logic taken from LogicCenter.
 */
package com.music.base.ui.mymusic.local;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.huawei.musiclogic.tools.local.LocalScanMusicCallBack;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.adapter.LocalMusicAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/** 本地音乐主页面 */
public class LocalMusicActivity extends MusicBaseActivity
        implements AbsListView.OnScrollListener, LocalScanMusicCallBack {
    /**
     * Keys and indices shared by the local-music screens; the four tab constants 0 to 3 are the
     * ViewPager positions handled in onPageSelected and onClick.
     */
    public interface Constant {
        /** 类型参数键 */
        String LOCAL_MUSIC_TYPE_KEY = "type";

        /** 本地音乐适配器类型 */
        public enum LocalMusicAdapterType {
            /**
             * The four list kinds, in the same order as the tab indices below.
             */
            songlist, albumlist, artistlist, folderlist
        }

        int LOCAL_MUSIC_SONGS_TAB = 0;

        int LOCAL_MUSIC_ALBUMS_TAB = 1;
        
        int LOCAL_MUSIC_ARTISTS_TAB = 2;
        
        int LOCAL_MUSIC_FOLDERS_TAB = 3;
    }


    /**
     * Log tag, also returned from getTAG.
     */
    private static final String TAG = "LocalMusicActivity";
    
    private Button mSyncBtn;
    
    /**
     * Tab labels; each showXxxList method draws exactly one of them in the selected color.
     */
    private TextView mSongsBtn;
    
    private TextView mAlbumsBtn;
    
    private TextView mArtistsBtn;
    
    private TextView mFoldersBtn;
    
    /**
     * Underline indicators under the tabs; only the one under the current tab is VISIBLE.
     */
    private View mSongsLine;
    
    private View mAlbumsLine;
    
    private View mArtistsLine;
    
    private View mFoldersLine;
    
    /**
     * Pager holding the four tab pages supplied by mLocalMusicAdapter.
     */
    private ViewPager mContentPage;

    /**
     * Container in exception_view into which the ExceptionViewWidget's view is added.
     */
    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    /** 是否手动刷新列表 */
    public static boolean isManualRefresh = false;

    /** 歌曲总数量 */
    private int musicNumber;

    // 本地音乐适配器
    private LocalMusicAdapter mLocalMusicAdapter;
    
    /**
     * Player logic looked up from LogicCenter when the activity object is created; used to read
     * the current song and playlist name and to start playback.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_localmusic_main_layout;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        // Opts this screen into player monitoring; onPlayerNewSong is the override that reacts to
        // it.
        return true;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-marks the playing song each time the screen returns to the foreground, because
        // playback may have changed while it was hidden.
        refreshLocalSongList();
        // 设置ＧＡ事件
        setGAData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * Index of the tab last shown (0 to 3, as in Constant). onPageSelected and onClick compare
     * against it so that selecting the current tab again does nothing.
     */
    private int mCurrentPageIndex = 0;

    /**
     * 将当前播放的歌曲设置到适配器中，更新页面
     */
    private void refreshLocalSongList() {
        // The adapter exists only after initViewPage has run, so an earlier call skips the update.
        if (null != mLocalMusicAdapter) {
            mLocalMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        }
    }
    
    /**
     * 如果播放的歌有变化，重新设置adapter数据
     */
    @Override
    protected void onPlayerNewSong(){
        //刷新即可
        mLocalMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
    }
    
    /**
     * 初始化界面控件及事件监听
     * @param subView
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        Logger.d(TAG, "initViewAndEventListeners begin");
        mSyncBtn = (Button) findViewById(R.id.local_music_sync_icon);
        // The sync button is made visible and gets a GA-tracking listener labelled "sync"; the
        // rescan itself is in onClick under local_music_sync_icon.
        mSyncBtn.setVisibility(View.VISIBLE);
        mSyncBtn.setOnClickListener(new SimpleOnClickListenerWithGA("sync", null));
        
        mSongsBtn = (TextView) findViewById(R.id.localmusic_main_songs);
        mAlbumsBtn = (TextView) findViewById(R.id.localmusic_main_albums);
        mArtistsBtn = (TextView) findViewById(R.id.localmusic_main_artists);
        mFoldersBtn = (TextView) findViewById(R.id.localmusic_main_folders);
        mSongsLine = findViewById(R.id.localmusic_main_songs_sel);
        mAlbumsLine = findViewById(R.id.localmusic_main_albums_sel);
        mArtistsLine = findViewById(R.id.localmusic_main_artists_sel);
        mFoldersLine = findViewById(R.id.localmusic_main_folders_sel);
        
        // Each tab label gets a GA-tracking click listener whose label is the resource text
        // resolved through ConfigMgr.
        mSongsBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_mymusic_pagetab_local_songs)), null));
        mAlbumsBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_mymusic_pagetab_local_albums)), null));
        mArtistsBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_mymusic_pagetab_local_folders), null));
        mFoldersBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_mymusic_pagetab_local_songs)), null));
        mContentPage = (ViewPager) findViewById(R.id.localmusic_main_page);
        // A limit of 3 with four pages keeps every page alive from any position, so switching tabs
        // does not rebuild the lists.
        mContentPage.setOffscreenPageLimit(3);
        
        
        // 初始化错误提示页面
        mExceptionView = (RelativeLayout)findViewById(R.id.exception_view);
        // Clicks on the error view are ignored, and the empty-state button calls clickEmptyButton;
        // the GA bean uses this screen's event page.
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null,getGAEventPage(), null) );
        // The widget fills the whole exception container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // Starts hidden; showLoadingView and hideLoadingView below switch its loading state later.
        mExceptionViewWidget.hideAllExceptionView();
        
        // Highlights the Songs tab before the pager is wired; initViewPage applies the same
        // highlight again at the end.
        showSongsList();
        initViewPage();
        Logger.d(TAG, "initViewAndEventListeners end");
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void showLoadingView() {
        // Guarded because the widget is only built in initViewAndEventListeners.
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideLoadingView();
        }
    }
    
    @Override
    protected boolean isNeedExceptionView() {
        // Returns false; this screen adds its own ExceptionViewWidget into exception_view instead.
        return false;
    }


    /**
     * Creates the adapter with a GA bean for this page and binds it to the pager. onPageSelected
     * maps positions 0 to 3 to the matching showXxxList highlight and records the index, skipping
     * the work when the position already equals mCurrentPageIndex; any other position is ignored.
     */
    private void initViewPage() {
        mLocalMusicAdapter = new LocalMusicAdapter(this);
        mLocalMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mContentPage.setAdapter(mLocalMusicAdapter);
        mContentPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch(position) {
                    case 0:
                        if (mCurrentPageIndex != Constant.LOCAL_MUSIC_SONGS_TAB) {
                            showSongsList();
                            mCurrentPageIndex = Constant.LOCAL_MUSIC_SONGS_TAB;
                        }
                        break;
                    case 1:
                        if (Constant.LOCAL_MUSIC_ALBUMS_TAB != mCurrentPageIndex) {
                            showAlbumsList();
                            mCurrentPageIndex = Constant.LOCAL_MUSIC_ALBUMS_TAB;
                        }
                        break;
                    case 2:
                        if (Constant.LOCAL_MUSIC_ARTISTS_TAB != mCurrentPageIndex) {
                            showArtistsList();
                            mCurrentPageIndex = Constant.LOCAL_MUSIC_ARTISTS_TAB;
                        }
                        break;
                    case 3:
                        if (Constant.LOCAL_MUSIC_FOLDERS_TAB != mCurrentPageIndex) {
                            showFoldersList();
                            mCurrentPageIndex = Constant.LOCAL_MUSIC_FOLDERS_TAB;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Resets the tab index to Songs, matching the pager's starting position 0.
        mCurrentPageIndex = Constant.LOCAL_MUSIC_SONGS_TAB;
        showSongsList();
    }
    
    /**
     * Rewrites all four tab texts, then colors Songs as selected and shows only its underline.
     * showAlbumsList, showArtistsList and showFoldersList follow the same pattern for their own
     * tab.
     */
    private void showSongsList() {

        mSongsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_songs)));
        mAlbumsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_albums)));
        mArtistsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_artists)));
        // The folders label is set straight from the resource id, without the ConfigMgr lookup
        // used for the other three.
        mFoldersBtn.setText(R.string.gui_mymusic_pagetab_local_folders);

        // 选中状态
        mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mSongsLine.setVisibility(View.VISIBLE);
        mAlbumsLine.setVisibility(View.INVISIBLE);
        mArtistsLine.setVisibility(View.INVISIBLE);
        mFoldersLine.setVisibility(View.INVISIBLE);
    }

    private void showAlbumsList() {

        mSongsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_songs)));
        mAlbumsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_albums)));
        mArtistsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_artists)));
        mFoldersBtn.setText(R.string.gui_mymusic_pagetab_local_folders);

        // 选中状态
        mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumsLine.setVisibility(View.VISIBLE);
        mSongsLine.setVisibility(View.INVISIBLE);
        mArtistsLine.setVisibility(View.INVISIBLE);
        mFoldersLine.setVisibility(View.INVISIBLE);
    }

    private void showArtistsList() {

        mSongsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_songs)));
        mAlbumsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_albums)));
        mArtistsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_artists)));
        mFoldersBtn.setText(R.string.gui_mymusic_pagetab_local_folders);
        // 选中状态
        mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistsLine.setVisibility(View.VISIBLE);
        mSongsLine.setVisibility(View.INVISIBLE);
        mAlbumsLine.setVisibility(View.INVISIBLE);
        mFoldersLine.setVisibility(View.INVISIBLE);
    }

    private void showFoldersList() {
        mSongsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_songs)));
        mAlbumsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_albums)));
        mArtistsBtn.setText(ConfigMgr.getInstance()
                .getString(getString(R.string.gui_mymusic_pagetab_local_artists)));
        mFoldersBtn.setText(getString(R.string.gui_mymusic_pagetab_local_folders));
        // 选中状态
       
        mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mFoldersLine.setVisibility(View.VISIBLE);
        mSongsLine.setVisibility(View.INVISIBLE);
        mAlbumsLine.setVisibility(View.INVISIBLE);
        mArtistsLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Tab ids move the pager to the matching index and record it. The sync id sets isManualRefresh
     * so the next successful scan shows a success toast, shows a scanning toast, then requests a
     * rescan passing null as the callback.
     */
    @Override
    public void onClick(View v) {
        
        switch(v.getId()) {
            case R.id.localmusic_main_songs:
                if (mCurrentPageIndex != Constant.LOCAL_MUSIC_SONGS_TAB) {
                    mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_SONGS_TAB);
                    mCurrentPageIndex = Constant.LOCAL_MUSIC_SONGS_TAB;
                }
                break;
            case R.id.localmusic_main_albums:
                if (Constant.LOCAL_MUSIC_ALBUMS_TAB != mCurrentPageIndex) {
                    mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_ALBUMS_TAB);
                    mCurrentPageIndex = Constant.LOCAL_MUSIC_ALBUMS_TAB;
                }
                break;
            case R.id.localmusic_main_artists:
                if (Constant.LOCAL_MUSIC_ARTISTS_TAB != mCurrentPageIndex) {
                    mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_ARTISTS_TAB);
                    mCurrentPageIndex = Constant.LOCAL_MUSIC_ARTISTS_TAB;
                }
                break;
            case R.id.localmusic_main_folders:
                if (Constant.LOCAL_MUSIC_FOLDERS_TAB != mCurrentPageIndex) {
                    mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_FOLDERS_TAB);
                    mCurrentPageIndex = Constant.LOCAL_MUSIC_FOLDERS_TAB;
                }
                break;
            case R.id.local_music_sync_icon:
                // 扫描本地音乐
                isManualRefresh = true;
                ToastUtil.showToast(R.string.msg_mymusic_message_local_scaning_music);
                LocalMusicTools.getInstance().getMixLocalMusicList(null);
                break;
            default:
                break;
        }
    }
    
    /**
     * Called by LocalSongListActivity.refreshNumberTxt with its adapter count.
     */
    void refreshTitleNumber(int number) {
        String title = genTitle(number);
        refreshTitleContentText(title);
    }
    /**
     * Appends "(n)" to getTitleContentText(), which may already end in its own count. Example with
     * musicNumber 0 and number 5: "<title>" becomes "<title>(5)".
     */
    private String genTitle(int number) {
        StringBuffer title = new StringBuffer();
        title.append(getTitleContentText());
        title.append("(");
        title.append(number);
        title.append(")");
        return title.toString();
    }

    @Override
    protected int getTitleRightIconResId() {
        // Supplies no resource id for the right title icon.
        return 0;
    }

    @Override
    protected String getTitleTipText() {
        // The tip text is the same localized library string that heads the title.
        return ConfigMgr.getInstance().getString(
                this.getString(R.string.gui_mymusic_pagefield_local_library));
    }

    @Override
    protected void initData() {
        // Registers for scan callbacks and shows the loading state, then after 250 ms on a Handler
        // bound to this thread hides it and calls showData.
        LocalMusicTools.getInstance().addLocalCallBack(this);
        showLoadingView();
        Handler h = new Handler();
        h.postDelayed(new Runnable(){

            @Override
            public void run() {
                hideLoadingView();
                showData();
            }}, 250);
    }

    /**
     * Uses the cached query result from LocalMusicTools when it holds at least one song, showing
     * it without a toast. A null result or an empty song list instead calls
     * getMixLocalMusicList(this), and the outcome arrives through the scan callbacks below.
     */
    protected void showData(){
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();
        if (result == null || result.getAllLocalMusicData() == null || result.getAllLocalMusicData().isEmpty()) {
            Logger.d(TAG, "showData | getMixLocalMusicList");
            LocalMusicTools.getInstance().getMixLocalMusicList(this);
        } else {
            Logger.d(TAG, "showData | refreshList");
            refreshList(result,false);
        }
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagefield_local_library;
    }
    
    @Override
    protected String getTitleContentText() {
        StringBuilder contentTitle = new StringBuilder();
        contentTitle.append(ConfigMgr.getInstance()
                .getString(getString(getTitleContentTextResId())));
        // The count suffix is added only when musicNumber > 0: for example 0 gives "<title>" and
        // 37 gives "<title>(37)".
        if (musicNumber > 0) {
            contentTitle.append("(").append(musicNumber).append(")");
        }
        return contentTitle.toString();
    }
    
    @Override
    protected String getGAEventPage() {
        // GA page name, used for the GA beans built in initViewAndEventListeners and initViewPage.
        return "All Local Songs";
    }
    
    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // Removes the callbacks registered with LocalMusicTools in initData before teardown.
        LocalMusicTools.getInstance().removeAllLocalCallBack();
        super.onDestroy();
    }

    @Override
    public void scanMusicWaitingCallback() {
        Logger.d(TAG, "LocalSongListActivity | scanMusicWaitingCallback");
        // A scan has been queued, so the loading state is shown until a success callback hides it.
        showLoadingView();
    }

    @Override
    public void scanMusicSuccessCallBack(LocalMusicQueryResult qryResult) {
        // Ignores qryResult and rereads the result held by LocalMusicTools. An empty result shows
        // the empty view. Otherwise the list is refreshed, with a toast only if sync started the
        // scan, and the flag is cleared so later scans stay silent.
        Logger.d(TAG, "LocalSongListActivity | scanMusicSuccessCallBack");
        hideLoadingView();
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();
        if (result == null || result.getAllLocalMusicData() == null || result.getAllLocalMusicData().isEmpty()) {
            showEmptyView();
        } else {
            refreshList(result,isManualRefresh);
            isManualRefresh = false;
            // Redraws the pager pages after setData has replaced the adapter's result.
            mLocalMusicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both callers check first that result and its song list are non-null and non-empty. Stores
     * the song count used by getTitleContentText, hands the result to the adapter, then refreshes
     * the title text.
     */
    private void refreshList(LocalMusicQueryResult result, boolean isTips){
        if (isTips) {
            ToastUtil.showToast(R.string.msg_mymusic_message_local_scan_success);
        }
        musicNumber = result.getAllLocalMusicData().size();
        mLocalMusicAdapter.setData(result);
        refreshTitleContentText();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lets a pinned-header list reposition its floating header for the first visible row;
        // other list types are left alone.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
        }
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 把播放放到主Activity才进行
     * @param position
     * @param playList
     */
    public void doPlayMusic(int position, List<LocalMusicData> playList) {
        // A null or empty list does nothing. If the player's current list name equals the
        // localized library title, the new playlist keeps that name; otherwise it is named after
        // the trimmed title of the song at position. position indexes playList, so in that second
        // branch an out-of-range value throws from List.get.
        if (null != playList && playList.size() > 0) {
                    
            if (ConfigMgr.getInstance().getString(
                        getResources().getString(R.string.gui_mymusic_pagefield_local_library))
                        .equals(mPlayerLogic.getCurPlayListName())) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(
                        ConfigMgr.getInstance()
                                .getString(getResources().getString(
                                        R.string.gui_mymusic_pagefield_local_library)),
                        playList, position);
                      mPlayerLogic.playMusic(musicPlayList);
            } else {
                String musicName = playList.get(position).getTitle().trim();
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(musicName, playList, position);
                mPlayerLogic.playMusic(musicPlayList);
            }
        }
    }
    
    @Override
    protected int getEmptyHintResId() {
        // String resources for the empty state's hint and intro text.
        return R.string.gui_mymusic_local_pagefield_music_empty_hint;
    }
    
    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_mymusic_local_pagefield_music_empty_intro;
    }
    
    @Override
    protected boolean isShowEmptyButton() {
        // Shows the empty-state button, whose click reaches clickEmptyButton through the widget
        // listener set up in initViewAndEventListeners.
        return true;
    }

   
}
