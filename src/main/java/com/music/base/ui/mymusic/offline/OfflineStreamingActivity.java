/*
 * Shows the user's offline-streaming downloads in two tabs, finished and in progress, which share
 * one list view whose adapter is swapped when a tab is clicked. Finished tasks from the download
 * logic become list rows for the finished adapter and also local music records that playback uses.
 * Unfinished tasks feed the in-progress adapter and are kept current by an observer registered in
 * initData. An edit mode swaps the play-all controls for select-all and delete, and each deletion
 * removes task records and files and then re-queries. Tab titles show counts kept in fields, so
 * the tab bar is rebuilt whenever a query changes them.
 */
package com.music.base.ui.mymusic.offline;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.offline.adapter.OfflinedMusicAdapter;
import com.music.base.ui.mymusic.offline.adapter.OffliningMusicAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.TextView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own popup-menu and list-item listener, so the finished adapter, which
 * receives it in its constructor, calls back into onClickDelete and onItemSelectChanged here.
 */
public class OfflineStreamingActivity extends MusicBaseActivity implements MusicMoreMgr.IPopupMenuItemClickListener,
        MusicMoreMgr.IListItemClickListener {
    private static final String TAG = OfflineStreamingActivity.class.getSimpleName();
    protected ExceptionViewWidget mExceptionViewWidget;
    protected RelativeLayout mExceptionView;
    private PageableListView mOfflineMusicList;
    private TabListLayout tabListLayout;
    private TabListItem mOfflinedTab;
    private TabListItem mOffliningTab;
    /**
     * Row counts shown in the two tab titles; they are updated after each query or observer
     * change, and then the tabs are rebuilt.
     */
    private int mOfflinedCount;
    private int mOffliningCount;
    /**
     * Holds OFFLINED_TAB or OFFLINING_TAB; as an int field it starts at 0, so the finished tab is
     * current when the screen opens.
     */
    private int currentTab;
    private static final int OFFLINED_TAB = 0;
    private static final int OFFLINING_TAB = 1;
    private OfflinedMusicAdapter mOfflinedMusicAdapter;
    private OffliningMusicAdapter mOffliningMusicAdapter;
    private RelativeLayout mOperView;
    private TextView mPlayAllTv;
    private TextView mSelectAllTv;
    private ImageView mPlayAllIv;
    private ImageView mEditIv;
    /**
     * Set once in initData and used both as the finished adapter's play list name and as the list
     * name in doPlayAll.
     */
    private String mPlayListName;
    private ImageView mSelectAllIv;
    private ImageView deleteBtn;
    /**
     * True while edit mode is on; getTitleRightIconResId reads it to decide whether the title bar
     * shows a confirm icon.
     */
    private boolean isShowEdit;
    /**
     * Toggled by doSelectAll and recomputed by onItemSelectChanged; doDelectedOfflined uses it to
     * choose between per-file deletion and wiping the whole offline folder.
     */
    private boolean isSelectedAll;

    /**
     * Both logic objects are looked up in the central registry once, when the activity instance is
     * created.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.DownloadLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    /**
     * Filled by parseOfflineMusicData; doPlayMusic builds its play list from this list, not from
     * the adapter rows, so its positions index into this list.
     */
    private List<LocalMusicData> allOfflineMusicData = new ArrayList<LocalMusicData>();

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_offline_streaming_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        // The tab bar goes into a horizontal scroll view. It is built here, before any query has
        // run, so both tab titles first show a count of 0.
        HorizontalScrollView titleScroolView = (HorizontalScrollView) subView
                .findViewById(R.id.offline_title_layout);
        tabListLayout = new TabListLayout(this, GABean.genNormalBtnGA(null,getGAEventPage(),null));
        refreshTabView();
        titleScroolView.addView(tabListLayout);

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.offline_exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // The exception widget hosts the empty, error and loading states over the list. A tap on
        // the error view does nothing, and the empty-state button forwards to clickEmptyButton.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {

                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                },GABean.genNormalBtnGA(null,getGAEventPage(),null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);

        // The operation bar starts visible because the finished tab is selected by default; the
        // in-progress tab hides it.
        mOperView = (RelativeLayout) subView.findViewById(R.id.oper_layout);
        mOperView.setVisibility(View.VISIBLE);

        mPlayAllTv = (TextView) subView.findViewById(R.id.oper_play_all_text);
        mPlayAllTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_play_all)));
        mEditIv = (ImageView) subView.findViewById(R.id.oper_offline_edit_btn);
        mPlayAllIv = (ImageView) subView.findViewById(R.id.oper_offline_paly_all_btn);
        mSelectAllTv = (TextView) subView.findViewById(R.id.oper_select_all_text);
        mSelectAllIv = (ImageView) subView.findViewById(R.id.oper_offline_select_all_btn);
        mPlayAllTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_play_all)));
        mSelectAllIv.setImageDrawable(getResources().getDrawable(R.drawable.selector_setting_checkbox));
        mSelectAllTv.setText(ConfigMgr.getInstance().getString(getResources().getString(
                R.string.gui_common_pagefield_select_all)));
        // The icon and text of select-all, and likewise of play-all, get listeners tagged with the
        // same localized label so each pair acts as one control; onClick groups the same id pairs.
        mSelectAllIv.setOnClickListener(new
                SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_common_pagefield_select_all)),null));
        mSelectAllTv.setOnClickListener(new
                SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_common_pagefield_select_all)),null));
        mPlayAllIv.setOnClickListener(new
                SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_common_pagefield_play_all)),null));
        mPlayAllTv.setOnClickListener(new
                SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(
                        R.string.gui_common_pagefield_play_all)),null));
        // The edit icon is routed straight to this activity's onClick.
        mEditIv.setOnClickListener(this);
        deleteBtn = (ImageView) subView.findViewById(R.id.oper_offline_remove_icon);
        deleteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("delete",null));
        // The list view is only looked up here; initData gives it its first adapter.
        mOfflineMusicList = (PageableListView) subView.findViewById(R.id.offline_content_detail_listview);
    }

    /**
     * <刷新tab界面>
     */
    private void refreshTabView() {
        // Each refresh creates new tab items and listeners, and their titles carry the current
        // values of mOfflinedCount and mOffliningCount.
        tabListLayout.setData(genTabItems());
    }

    @Override
    protected void initData() {
        // The finished adapter becomes the list's first adapter. Paging is turned off because both
        // queries return complete lists. The two queries run before the observer is registered, so
        // the counts already hold values when the first change arrives.
        mPlayListName = "offlineStreaming";
        mOfflinedMusicAdapter = new OfflinedMusicAdapter(this, this,this);
        mOfflinedMusicAdapter.setHandler(mHandler);
        mOfflinedMusicAdapter.setPlayListName(mPlayListName);
        mOfflinedMusicAdapter.setGABean(GABean.genNormalBtnGA(null,getGAEventPage(),null));
        mOffliningMusicAdapter = new OffliningMusicAdapter(this);
        mOfflineMusicList.setAdapter(mOfflinedMusicAdapter);
        mOfflineMusicList.setHasMore(false);
        queryOfflinedMusic();
        queryOffliningMusic();
        monitorUnfinishedTasks();
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_offline_pagetitle_offline_streaming));
    }

    @Override
    protected String getGAEventPage() {
        return "Offline Streaming";
    }

    @Override
    protected int getTitleRightIconResId() {
        // Returns -1 outside edit mode and the confirm icon's drawable inside it; callers refresh
        // the title after changing isShowEdit.
        return isShowEdit ? R.drawable.title_bar_edit_ok_icon_selector : -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-empty finished list gets its current-song highlight refreshed, because
        // playback may have changed while the screen was hidden.
        if (!mOfflinedMusicAdapter.isEmpty()) {
            mOfflinedMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
            mOfflinedMusicAdapter.notifyDataSetChanged();
        }
        setGAData();
    }

    /**
     * <获取离线完成歌曲并设置数据>
     */
    private void queryOfflinedMusic() {
        // Both branches reset the adapter, re-read its count and rebuild the tabs. For example,
        // three finished tasks give mOfflinedCount 3, and that 3 is formatted into the finished
        // tab title.
        List<DownloadTask> offlinedTasks = mDownloadLogic.queryFinishedOfflineDownloadTasks();
        if (offlinedTasks != null && !offlinedTasks.isEmpty()) {
            // Hides the exception overlay and shows the list again; hideEmptyView restores the
            // operation bar only when the finished tab is current.
            hideAllExceptionView();
            hideEmptyView();
            parseOfflineMusicData(offlinedTasks);
            mOfflinedMusicAdapter.setData(convertToMusicItemData(offlinedTasks));
            mOfflinedMusicAdapter.notifyDataSetChanged();
            mOfflinedCount = mOfflinedMusicAdapter.getCount();
            refreshTabView();
        } else {
            // showEmptyView has a visible effect only when the finished tab is current; the
            // adapter is still cleared so the count drops to the adapter's empty count.
            showEmptyView(OFFLINED_TAB);
            mOfflinedMusicAdapter.setData(null);
            mOfflinedMusicAdapter.notifyDataSetChanged();
            mOfflinedCount = mOfflinedMusicAdapter.getCount();
            refreshTabView();
        }
    }

    /**
     * <获取离线中歌曲并设置数据>
     */
    private void queryOffliningMusic() {
        // The unfinished tasks go to the in-progress adapter as they are, without conversion; an
        // empty result clears the adapter and shows the empty state if that tab is current.
        List<DownloadTask> offliningTasks = mDownloadLogic.queryUnfinishedOfflineDownloadTask();
        if (offliningTasks != null && !offliningTasks.isEmpty()) {
            mOffliningMusicAdapter.setData(offliningTasks);
            mOffliningMusicAdapter.notifyDataSetChanged();
            mOffliningCount = mOffliningMusicAdapter.getCount();
            refreshTabView();
        } else {
            showEmptyView(OFFLINING_TAB);
            mOffliningMusicAdapter.setData(null);
            mOffliningMusicAdapter.notifyDataSetChanged();
            mOffliningCount = mOffliningMusicAdapter.getCount();
            refreshTabView();
        }

    }

    /**
     * 解析已经下载的音乐
     */
    private void parseOfflineMusicData(List<DownloadTask> offlinedTasks) {
        // Cleared first so that each re-query replaces the playback list instead of appending to
        // it.
        allOfflineMusicData.clear();

        Set<String> downloadPaths = new HashSet<String>();

        Logger.d(TAG, "parseOfflineDownloadData begin");
        if (offlinedTasks == null) {
            Logger.d(TAG, "parseOfflineDownloadData | allDoneOfflineTasks = null");
        } else {
            Logger.d(TAG, "parseOfflineDownloadData | allDoneOfflineTasks = " + offlinedTasks.size());
            for (DownloadTask task : offlinedTasks) {
                if (null == task) {
                    continue;
                }

                LocalMusicData md = null;
                String downloadPath = task.getLocalPath();
                // Tasks with a null local path, or whose file no longer exists on disk, are left
                // out. For example, four finished tasks with one file deleted outside the app give
                // three playback entries, while the adapter still shows four rows.
                if (downloadPath != null && !downloadPaths.contains(downloadPath)) {
                    boolean isExists = FileUtils.isFileExist(downloadPath);
                    if (isExists) {
                        md = createLocalData(task, LocalMusicData.LocalType.offline);
                        allOfflineMusicData.add(md);
                    }
                }
            }
        }
    }

    /**
     * @param downloadTask 下载列表
     * @param localType    本地类型
     * @return LocalMusicData
     */
    private LocalMusicData createLocalData(DownloadTask downloadTask, LocalMusicData.LocalType localType) {
        // Copies the first album and the first artist only. For example, artists [A, B] give
        // artist name A and A's code. The method returns null when the task or its music content
        // is null.
        Logger.d(TAG, "createLocalData begin");
        LocalMusicData md = new LocalMusicData();
        if (downloadTask == null) {
            return null;
        } else {
            MusicContent content = downloadTask.getMusic();
            if (content == null) {
                return null;
            }

            md.setLocalType(localType);
            md.setMusicContent(downloadTask.getMusic());
            md.setLocalMusicId(content.getMusicCode());
            md.setTitle(content.getMusicName());
            md.setSongPath(downloadTask.getLocalPath());

            List<NamePair> albums = content.getAlbumInfos();
            if ((albums != null) && (albums.size() > 0)) {
                md.setAlbumName(albums.get(0).getName());
                md.setAlbumId(albums.get(0).getCode());
            }

            List<NamePair> artists = content.getArtistNamePair();
            if ((artists != null) && (artists.size() > 0)) {
                md.setArtistName(artists.get(0).getName());
                md.setArtistId(artists.get(0).getCode());
            }
            Logger.d(TAG, "createLocalData end");
        }
        return md;
    }

    /**
     * @param downloadTaskList 下载列表
     * @return List<MusicItemData>
     */
    private List<MusicItemData> convertToMusicItemData(List<DownloadTask> downloadTaskList) {
        // Builds one row per task, with no filtering, so the row count always equals the task
        // count; a null or empty input gives an empty list, not null.
        List<MusicItemData> itemDataLst = new ArrayList<>();
        if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
            for (DownloadTask downloadTask : downloadTaskList) {
                MusicItemData itemData = new MusicItemData();
                itemData.setDownloadTask(downloadTask);
                itemData.setMusicContent(downloadTask.getMusic());
                itemDataLst.add(itemData);
            }
        }
        return itemDataLst;
    }

    /**
     * <初始化标题>
     *
     * @return List<TabListItem>
     */
    private List<TabListItem> genTabItems() {
        // Each tab listener acts only when a different tab is clicked. It then records the new
        // tab, moves the highlight, rebuilds the tabs and swaps in that tab's adapter.
        List<TabListItem> items = new ArrayList<TabListItem>();
        mOfflinedTab = new TabListItem();
        mOfflinedTab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:offlined tag");
                if (currentTab != OFFLINED_TAB) {
                    // The operation bar, with its play-all and edit controls, belongs only to the
                    // finished tab.
                    mOperView.setVisibility(View.VISIBLE);
                    currentTab = OFFLINED_TAB;
                    tabListLayout.setPosition(currentTab);
                    refreshTabView();
                    mOfflineMusicList.setAdapter(mOfflinedMusicAdapter);
                    if (mOfflinedMusicAdapter.isEmpty()) {
                        showEmptyView(OFFLINED_TAB);
                    } else {
                        hideEmptyView();
                    }
                }
            }

            @Override
            public void doTouchAction(View v, MotionEvent event) {
            }
        });
        // The count is passed as a string into the localized title format.
        mOfflinedTab.setItemName(String.format(getString(R.string.gui_offline_pagefiled_pagetab_offlined),
                String.valueOf(mOfflinedCount)));
        items.add(mOfflinedTab);

        mOffliningTab = new TabListItem();
        mOffliningTab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:offlining tag");
                if (OFFLINING_TAB != currentTab) {
                    // Switching to the in-progress tab hides the operation bar and also leaves
                    // edit mode through showPlayAllTitle, so the finished adapter is not left
                    // checked or editable in the background.
                    mOperView.setVisibility(View.GONE);
                    currentTab = OFFLINING_TAB;
                    tabListLayout.setPosition(currentTab);
                    refreshTabView();
                    mOfflineMusicList.setAdapter(mOffliningMusicAdapter);
                    if (mOffliningMusicAdapter.isEmpty()) {
                        showEmptyView(OFFLINING_TAB);
                    } else {
                        hideEmptyView();
                    }
                    showPlayAllTitle();
                }
            }

            @Override
            public void doTouchAction(View v, MotionEvent event) {
            }
        });
        mOffliningTab.setItemName(String.format(getString(R.string.gui_offline_pagefiled_pagetab_offlining),
                String.valueOf(mOffliningCount)));
        items.add(mOffliningTab);
        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oper_play_all_text:
            case R.id.oper_offline_paly_all_btn:
                // Play all starts at index 0 of the unlocked play list.
                doPlayMusic(0, true);
                break;
            case R.id.oper_offline_select_all_btn:
            case R.id.oper_select_all_text:
                doSelectAll();
                break;
            case R.id.oper_offline_edit_btn:
                showEditTitle();
                break;
            case R.id.oper_offline_remove_icon:
                // The delete icon opens the confirmation only when at least one row is checked.
                if (mOfflinedMusicAdapter.hasSelectItem()) {
                    showMultiDelConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightIconClick() {
        if (isShowEdit) {
            showPlayAllTitle();
        }
    }

    private void doSelectAll() {
        // Flips the state and mirrors it everywhere. Going from false to true selects the icon,
        // enables delete and checks every row; going back reverses all three.
        isSelectedAll = !isSelectedAll;
        mSelectAllIv.setSelected(isSelectedAll);
        deleteBtn.setEnabled(isSelectedAll);
        mOfflinedMusicAdapter.doAllChecked(isSelectedAll);
        mOfflinedMusicAdapter.notifyDataSetChanged();
    }

    /**
     * <离线列表播放全部。播放整个列表>
     */
    private void doPlayAll() {
        // Plays the finished adapter's content from index 0 under mPlayListName, then refreshes
        // the highlight from whatever the player reports as current.
        if (mOfflinedMusicAdapter != null) {
            List<MusicContent> playList = mOfflinedMusicAdapter.getData();
            if (playList != null && playList.size() > 0) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, playList, 0);
                mPlayerLogic.playMusic(musicPlayList);
                mOfflinedMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
                mOfflinedMusicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Filters out locked songs. With playAll, playback is refused only when every song is locked.
     * For a single song, the entry at position in allOfflineMusicData is checked. If the player's
     * current list name equals the localized local-library label, that name is kept. Otherwise the
     * list is named after the title at position in the filtered list. For example, with five
     * entries, two locked and position 3, the filtered list has three songs, so musicName stays
     * empty.
     */
    public void doPlayMusic(int position, boolean playAll) {
        List<LocalMusicData> playList = new ArrayList<LocalMusicData>();
        if (allOfflineMusicData != null && allOfflineMusicData.size() > 0) {
            // only unlocked songs go into the play list
            boolean blockAll = true;
            for (LocalMusicData musicData : allOfflineMusicData) {
                if (!PremiumContentLogic.getInstance().isLocked(
                        musicData.getMusicContent())) {
                    blockAll = false;
                    playList.add(musicData);
                }
            }
            if (playAll) {
                if (blockAll) {
                    onContentLock();
                    return;
                }
            } else {
                if (PremiumContentLogic.getInstance().isLocked(
                        allOfflineMusicData.get(position).getMusicContent())) {
                    onContentLock();
                    return;
                }
            }
            if (ConfigMgr.getInstance().getString(
                    getResources().getString(R.string.gui_mymusic_pagefield_local_library)).equals
                    (mPlayerLogic.getCurPlayListName())) {
                //continue playing
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(
                        ConfigMgr.getInstance().getString(
                                getResources().getString(R.string.gui_mymusic_pagefield_local_library)),
                        playList, position);
                mPlayerLogic.playMusic(musicPlayList);
            } else {
                String musicName = "";
                if (playList.size() > position) {
                    musicName = playList.get(position).getTitle().trim();
                }
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(musicName, playList,
                        position);
                mPlayerLogic.playMusic(musicPlayList);
            }

        }
        // Play-all tracking runs whenever playAll is set and no lock check returned early,
        // including when there is no offline data at all.
        if (playAll) {
            GATool.getInstance().trackPlayAll("Play All Offline", "Offline Streaming", "Offline Streaming",
                    "Offline Streaming",false,true);
        }
    }

    /**
     * 设置编辑模式
     */
    private void showEditTitle() {
        // Edit mode hides the edit and play-all controls and shows select-all and delete. It
        // unselects the select-all icon and clears every check before redrawing.
        mEditIv.setVisibility(View.GONE);
        mSelectAllIv.setVisibility(View.VISIBLE);
        mSelectAllTv.setVisibility(View.VISIBLE);
        mPlayAllIv.setVisibility(View.GONE);
        mPlayAllTv.setVisibility(View.GONE);
        mSelectAllIv.setSelected(false);
        deleteBtn.setVisibility(View.VISIBLE);
        mOfflinedMusicAdapter.setIsEdit(true);
        mOfflinedMusicAdapter.doAllChecked(false);
        mOfflinedMusicAdapter.notifyDataSetChanged();
        isShowEdit = true;
        // The title icon is refreshed only after isShowEdit is set, so getTitleRightIconResId
        // returns the edit-mode icon.
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    /**
     * Leaves edit mode and shows the play-all controls.
     */
    private void showPlayAllTitle() {
        // Restores the normal controls and clears every check before isShowEdit is reset; the icon
        // refresh comes last so it sees the non-edit state.
        mEditIv.setVisibility(View.VISIBLE);
        mSelectAllIv.setVisibility(View.GONE);
        mSelectAllTv.setVisibility(View.GONE);
        mPlayAllIv.setVisibility(View.VISIBLE);
        mPlayAllTv.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.GONE);
        mOfflinedMusicAdapter.setIsEdit(false);
        mOfflinedMusicAdapter.doAllChecked(false);
        mOfflinedMusicAdapter.notifyDataSetChanged();
        isShowEdit = false;
        showBottomView();
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    /**
     * <弹框确认>
     */
    private void showMultiDelConfirmDialog() {
        // Exactly one checked song gives the single-song message with that song's name formatted
        // in; any other count gives the generic multi-song message.
        int deleteSongCount = mOfflinedMusicAdapter.getDeleteList().size();
        String message;
        if (deleteSongCount == 1) {
            String songName = mOfflinedMusicAdapter.getDeleteList().get(0).getMusic().getMusicName();
            message = ConfigMgr.getInstance().getString(
                    getResources().getString(R.string.gui_offline_pagefield_delete_single_song_confirm));
            message = String.format(message, songName);
        } else {
            message = ConfigMgr.getInstance().getString(
                    getResources().getString(R.string.gui_offline_pagefield_delete_multi_song_confirm));
        }
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),"ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog,which);
                dialog.dismiss();
                // On confirm the deletion runs first, then edit mode is left and the bottom view
                // and title icon are refreshed.
                doDelectedOfflined();
                showPlayAllTitle();
                showBottomView();
                refreshTitleRightIconResId(getTitleRightIconResId());
            }
        };
        DialogUtil.showAlertDialog(this, null, message, okClick, GABean.genDialogBtnGA(getGAEventPage(),null));
    }

    /**
     * <删除选中下载文件>
     */
    private void doDelectedOfflined() {
        // Works on a copy of the adapter's checked tasks, because queryOfflinedMusic below resets
        // the adapter's data.
        ArrayList<DownloadTask> deleteList = new ArrayList<DownloadTask>();
        deleteList.addAll(mOfflinedMusicAdapter.getDeleteList());
        // With a partial selection, each task record and its own file are removed. With all rows
        // selected, every record is removed, the whole offline folder is deleted at once and the
        // stored song count is reset to "0". For example, ten rows all checked give ten record
        // removals and one folder delete.
        if (!isSelectedAll) {
            if (deleteList != null && !deleteList.isEmpty()) {
                for (DownloadTask downloadTask : deleteList) {
                    Logger.d(TAG, "doDelectedOfflined | downloadTaskID : " + downloadTask.getTaskId());
                    mDownloadLogic.removeFinishedDownloadTask(DownloadTask.DownloadType.OfflineStreaming,
                            downloadTask.getTaskId());
                    FileUtil.deleteFile(downloadTask.getLocalPath());
                }
                queryOfflinedMusic();
            }
        } else {
            if (deleteList != null && !deleteList.isEmpty()) {
                for (DownloadTask downloadTask : deleteList) {
                    Logger.d(TAG, "doDelectedOfflined | downloadTaskID : " + downloadTask.getTaskId());
                    mDownloadLogic.removeFinishedDownloadTask(DownloadTask.DownloadType.OfflineStreaming,
                            downloadTask.getTaskId());
                }
                FileUtil.deleteAllFile(PathMgr.getInstance().getMusicOfflinePath());
                PersonalData.getInstance().saveString("key_offline_song_num", "0");
                queryOfflinedMusic();
            }
        }

    }

    @Override
    protected void onPlayerNewSong() {
        // Called on a song change, because the base class monitors the player (isNeedMonitorPlayer
        // returns true); it moves the highlight to the new current song.
        mOfflinedMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mOfflinedMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /*
     * <监听下载数据未进入下载历史前的动态数据>
     */
    private void monitorUnfinishedTasks() {
        // The observer receives the full list of unfinished offline downloads. It replaces the
        // in-progress data and count, then rebuilds the tabs with the new count.
        CommonInput downloadMonitorInput = new CommonInput(getTAG(), null);
        downloadMonitorInput.setDownloadListObserver(new DownloadListObserver() {
            @Override
            public void onChange(List<DownloadTask> downloadingList) {

                int countTemp = mOffliningCount;
                mOffliningCount = downloadingList.size();
                mOffliningMusicAdapter.setData(downloadingList);
                refreshTabView();

                // A drop in the unfinished count means some tasks left that list, so the finished
                // list is queried again. For example, going from 3 to 2 re-queries finished tasks,
                // while going from 2 to 3 does not.
                if (countTemp > downloadingList.size()) {
                    queryOfflinedMusic();
                }

                // An empty unfinished list shows the empty state, but only while the in-progress
                // tab is current.
                if (downloadingList == null || downloadingList.isEmpty()) {
                    showEmptyView(OFFLINING_TAB);
                }

            }
        });
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.OfflineStreaming);
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_offline_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_offline_pagefield_empty_intro;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    /**
     * 展示空界面
     *
     * @param tabType
     */
    protected void showEmptyView(int tabType) {
        // Only the tab being shown reacts. On the finished tab the operation bar is hidden as
        // well, so no play-all or edit controls appear over an empty list.
        Logger.d(TAG, "showEmptyView: " + tabType + ", currentTab:" + currentTab);
        if (tabType == currentTab) {
            mOfflineMusicList.setVisibility(View.GONE);
            if (currentTab == OFFLINED_TAB) {
                mOperView.setVisibility(View.GONE);
            }
            if (mExceptionViewWidget != null) {
                mExceptionViewWidget.showEmptyView(getEmptyHintResId(), getEmptyIntroResId(),
                        getEmptyBtnTextResId(), isShowEmptyButton());
            }
        }
    }

    @Override
    protected void hideEmptyView() {
        // Shows the list again and restores the operation bar only on the finished tab, matching
        // showEmptyView.
        mOfflineMusicList.setVisibility(View.VISIBLE);
        if (currentTab == OFFLINED_TAB) {
            mOperView.setVisibility(View.VISIBLE);
        }
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void hideAllExceptionView() {
        // Shows the list again but leaves the operation bar's visibility as it is.
        mOfflineMusicList.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showErrorView() {
        // The error, hide-error, loading and hide-loading overrides below all hide the list and
        // differ only in which widget state they change.
        mOfflineMusicList.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mOfflineMusicList.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        mOfflineMusicList.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mOfflineMusicList.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    public void onClickDelete(Object contentInfo) {
       // The finished adapter's rows are MusicItemData objects built by convertToMusicItemData, so
       // the cast relies on only that adapter calling this method.
       showDelConfirmDialog((MusicItemData)contentInfo);
    }

    /**
     * <确认删除>
     *
     */
    private void showDelConfirmDialog(MusicItemData musicItemData) {
        // Declared final so the dialog's click callback can capture it; without a task, the method
        // only logs a warning and shows no dialog.
        final DownloadTask downloadTask;
        if (musicItemData != null && musicItemData.getDownloadTask() != null) {
            downloadTask = musicItemData.getDownloadTask();
            String message = ConfigMgr.getInstance().getString(
                getString(R.string.gui_offline_pagefield_delete_single_song_confirm));
            String songName = musicItemData.getMusicContent().getMusicName();
            message = String.format(message, songName);

            DialogInterface.OnClickListener okClick = new
                    OnDialogClickListenerWithGA(getGAEventPage(),"ok"){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog,which);
                                dialog.dismiss();
                                // On confirm, the task record is removed, the finished list is
                                // queried again, the file is deleted and edit mode is left.
                                mDownloadLogic.removeFinishedDownloadTask(
                                        DownloadTask.DownloadType.OfflineStreaming, downloadTask.getTaskId());
                                queryOfflinedMusic();
                                FileUtil.deleteFile(downloadTask.getLocalPath());
                                showPlayAllTitle();
                        }
                    };
            DialogUtil.showAlertDialog(this, null,
                    message, okClick,GABean.genDialogBtnGA(getGAEventPage(),null));
        } else {
            Logger.w(TAG, "showDelConfirmDialog, downloadTask is null.");
        }

    }

    @Override
    public void onItemSelectChanged() {
        // No checked rows clear select-all and disable delete. Otherwise delete is enabled, and
        // select-all is on only when every row is checked. For example, 4 of 4 checked sets
        // isSelectedAll, so a later delete takes the whole-folder path.
        if (mOfflinedMusicAdapter.getDeleteList().isEmpty()) {
            isSelectedAll = false;
            deleteBtn.setEnabled(false);
        } else {
            deleteBtn.setEnabled(true);
            if (mOfflinedMusicAdapter.getDeleteList().size() == mOfflinedMusicAdapter.getCount()) {
                isSelectedAll = true;
            } else {
                isSelectedAll = false;
            }
        }
        mSelectAllIv.setSelected(isSelectedAll);
    }
}
