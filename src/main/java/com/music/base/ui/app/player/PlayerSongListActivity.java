/*
 * Shows the player's current play queue as a list and keeps it in step with playback and offline
 * downloads. initViewAndEventListeners creates the PlayerSongListNewAdapter, makes a tap on a row
 * restart playback from that row, and registers a download observer. initData loads the queue
 * through setNewData, which builds the rows on a background thread and hands them to the adapter
 * on the UI thread. While an ad plays, the queue, its name, its count and the current song are
 * read through the WhileAdsPlaying variants instead. Download changes update rows in place and
 * trigger a delayed redraw through downloadRefreshHandler, and onDestroy cancels the monitor with
 * the saved observerId.
 */
package com.music.base.ui.app.player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.adapter.PlayerSongListNewAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.PageableListView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Player Song List Activity
 */
public class PlayerSongListActivity extends MusicBaseActivity {

    private static final String TAG = "PlayerSongListActivity";

    private PlayerSongListNewAdapter mListAdapter;

    /**
     * Player logic taken from the LogicCenter singleton when the activity is constructed; all
     * playback queries and commands in this class go through it.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().
            getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Id returned by monitorUnfinishedTasks in registerObserver; onDestroy passes it back to
     * cancelMonitor with the same OfflineStreaming type.
     */
    private int observerId;

    @SuppressLint("HandlerLeak")
    private Handler downloadRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only redraws, because updateDownloadStatus has already changed the row objects
                // in place.
                case Constants.MESSAGE_REFRESH_DOWNLOAD_STATUS: {
                    if (mListAdapter != null) {
                        mListAdapter.notifyDataSetChanged();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes handled by downloadRefreshHandler.
     */
    private interface Constants {
        int MESSAGE_REFRESH_DOWNLOAD_STATUS = 10001;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_song_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
                PageableListView playListView = (PageableListView) subView.findViewById(R.id.list);

        // Created here and used by getCurrentMusic and by the UI step of setNewData, both of which
        // dereference it without a null check.
        mListAdapter = new PlayerSongListNewAdapter(this);
        playListView.setAdapter(mListAdapter);
        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // Rebuilds a play list from the adapter's MusicPlayInfo list. setNewData fills
                // that list and the row list from the same source in the same order, so the tapped
                // position indexes the matching song.
                MusicPlayList musicPlayList = MusicPlayList.genPlayList();
                musicPlayList.setPlayList(mListAdapter.getMusicPlayInfos());

                // Takes the queue name from the same source that getCurrentPlayMusic used to fill
                // the list, which is the WhileAdsPlaying variant during an ad.
                if (mPlayerLogic.getCurPlayMusic().isAds()) {
                    musicPlayList.setPlaylistName(mPlayerLogic.getCurPlayListNameWhileAdsPlaying());
                } else {
                    musicPlayList.setPlaylistName(mPlayerLogic.getCurPlayListName());
                }

                musicPlayList.setStartPlayPos(position);

                mPlayerLogic.playMusic(musicPlayList);
            }
        });

        // setNewData delivers the whole queue in one pass, so no further pages are expected.
        playListView.setHasMore(false);

        // The matching cancel call is in onDestroy.
        registerObserver();
    }

    @Override
    protected int getTitleRightIconResId() {
        // The normal-mode icon stays for any mode not listed below.
        int iconResId = R.drawable.icon_player_playermode_normal_selector;
        PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();
        switch (curPlayMode) {
            case PLAY_LIST_ORDER:
                iconResId = R.drawable.player_playermode_order_selector;
                break;

            case PLAY_LIST_SHUFFLE:
                iconResId = R.drawable.icon_player_playermode_shuffle_selector;
                break;

            case SONG_REPEAT:
                iconResId = R.drawable.icon_player_playermode_onerepeat_selector;
                break;

            default:
                break;
        }

        return iconResId;
    }

    /**
     * The icon is recomputed after switching because getTitleRightIconResId reads the new mode
     * back from mPlayerLogic.
     */
    @Override
    protected void onRightIconClick() {
        // Switch the play mode
        mPlayerLogic.switchPlayMode();

        // Refresh the mode icon
        refreshTitleRightIconResId(getTitleRightIconResId());
    }

    @Override
    protected String getTitleContentText() {
        // Count stays 0 when nothing is playing; otherwise it comes from the queue that matches
        // the current state, so a queue of 12 songs puts 12 in the title.
        int count = 0;
        if (mPlayerLogic.getCurPlayMusic() != null) {
            if (mPlayerLogic.getCurPlayMusic().isAds()) {
                count = mPlayerLogic.getCurPlayListCountWhileAdsPlaying();
            } else {
                count = mPlayerLogic.getCurrentPlayListCount();
            }
        }

        // The resource string is passed through ConfigMgr, and the result is used as the format
        // string with count as its only argument.
        return String.format(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_player_pagetitle_playlist)), count);
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Moves the playing marker to the new song; the rows themselves are not reloaded.
     */
    @Override
    protected void onPlayerNewSong() {
        mListAdapter.setCurPlayMusic(getCurrentMusic());
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // getCurrentPlayMusic may return null when nothing is playing, and setNewData then shows
        // the empty view.
        setNewData(getCurrentPlayMusic());
    }

    @Override
    protected void onDestroy() {
        // Stops the download callbacks before the activity goes away, using the id saved by
        // registerObserver.
        mDownloadLogic.cancelMonitor(observerId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    /**
     * Builds one MusicItemData per MusicPlayInfo on a new thread and attaches the first finished
     * offline task stored under the song's FullTrack present id. It then switches to the UI thread
     * to hand both lists to the adapter. A null or empty input gives no rows and the empty view.
     */
    private void setNewData(final List<MusicPlayInfo> musicPlayInfoList) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<MusicItemData> itemDataLst = new ArrayList<>();

                // Finished offline downloads keyed by present id, queried once per load rather
                // than once per song.
                Map<String, List<DownloadTask>> offlineMap = mDownloadLogic.queryFinishedOfflineDownloadTaskMap();

                if (musicPlayInfoList != null && !musicPlayInfoList.isEmpty()) {

                    for (MusicPlayInfo musicPlayInfo : musicPlayInfoList) {
                        MusicItemData itemData = new MusicItemData();
                        // Every song gets a row even without a download, which keeps rows aligned
                        // by index with musicPlayInfoList.
                        itemData.setMusicContent(musicPlayInfo.getMusicContent());

                        itemDataLst.add(itemData);

                        if (offlineMap != null && !offlineMap.isEmpty()) {
                            // Songs with an empty present id or no entry in the map keep no
                            // download task.
                            String presentId = AppTool.getPresentId(musicPlayInfo.getMusicContent(),
                                    GlobalConstants.MusicConstants.MusicType.FullTrack);

                            if (!StringUtil.isNullOrEmpty(presentId)) {
                                List<DownloadTask> tempTask = offlineMap.get(presentId);
                                if (tempTask != null && tempTask.size() > 0) {
                                    // Only the first task is used when several are stored under
                                    // the same id.
                                    itemData.setDownloadTask(tempTask.get(0));
                                }
                            }
                        }

                    }
                }
                // The adapter is changed only on the UI thread, because the list view reads it
                // while drawing.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListAdapter.setData(itemDataLst);
                        mListAdapter.setMusicPlayInfos(musicPlayInfoList);
                        // getCurrentMusic also sets the adapter's current song itself, so this
                        // call repeats that assignment.
                        mListAdapter.setCurPlayMusic(getCurrentMusic());
                        mListAdapter.notifyDataSetChanged();

                        // BaseAdapter.isEmpty follows getCount, so a queue of zero songs shows the
                        // empty view.
                        if (mListAdapter.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideAllExceptionView();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Returns the ads-time queue while an ad plays, the normal queue otherwise, and null when
     * there is no current song.
     */
    private List<MusicPlayInfo> getCurrentPlayMusic() {
        List<MusicPlayInfo> curPlayList = null;

        if (mPlayerLogic.getCurPlayMusic() != null) {
            if (mPlayerLogic.getCurPlayMusic().isAds()) {
                curPlayList = mPlayerLogic.getCurrentPlayListWhileAdsPlaying();
            } else {
                curPlayList = mPlayerLogic.getCurrentPlayList();
            }
        }

        return curPlayList;
    }

    /**
     * Wraps the current song's MusicContent in a new MusicItemData and also stores it in the
     * adapter as the playing song, so mListAdapter must already be set. With no current song it
     * returns an item with no content and leaves the adapter untouched.
     */
    private MusicItemData getCurrentMusic() {
        MusicItemData itemData = new MusicItemData();

        if (mPlayerLogic.getCurPlayMusic() != null) {
            if (mPlayerLogic.getCurPlayMusic().isAds()) {
                itemData.setMusicContent(mPlayerLogic.getCurPlayMusicWhileAdsPlaying().getMusicContent());
                mListAdapter.setCurPlayMusic(itemData);
            } else {
                itemData.setMusicContent(mPlayerLogic.getCurPlayMusic().getMusicContent());
                mListAdapter.setCurPlayMusic(itemData);
            }
        }

        return itemData;
    }


    /**
     * Asks mDownloadLogic to report unfinished OfflineStreaming tasks to updateDownloadStatus, and
     * keeps the returned id for onDestroy.
     */
    private void registerObserver() {
        CommonInput downloadMonitorInput = new CommonInput(getTAG(), null);
        downloadMonitorInput.setDownloadListObserver(new DownloadListObserver() {
            @Override
            public void onChange(List<DownloadTask> downloadList) {
                Logger.d(getTAG(), "Aor2 observer onScrollChange");
                updateDownloadStatus(downloadList);
            }
        });


        observerId = mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * Copies only the list of row references, so setting a task on a matched row changes the
     * adapter's own items. Each task is applied to every row with the same music code, and a later
     * task for a code replaces an earlier one: tasks for codes [X, X] leave the row for X holding
     * the second task. A null list changes nothing.
     */
    public void updateDownloadStatus(List<DownloadTask> taskList) {
        if (taskList != null) {
            List<MusicItemData> itemDataLst = new ArrayList<>();

            if (mListAdapter != null) {
                itemDataLst.addAll(mListAdapter.getMusicList());
            }
            for (DownloadTask downloadTask : taskList) {
                for (MusicItemData tempData : itemDataLst) {
                    if (tempData.getMusicContent().getMusicCode().equals(downloadTask.getMusic().getMusicCode())) {
                        tempData.setDownloadTask(downloadTask);
                    }
                }
            }

            // Each call queues its own delayed message, and the redraw runs on the handler's
            // thread rather than inside the observer callback.
            downloadRefreshHandler.sendEmptyMessageDelayed(Constants.MESSAGE_REFRESH_DOWNLOAD_STATUS, 1000);

        }
    }
}
