/*
 * Lists songs from finished full-URL cache download tasks as the recent-play screen, and lets the
 * user play them all, delete one, or clear all. initData queries the tasks and keeps a reversed
 * copy in recentPlayTasks. showData then either fills the adapter through refreshListview or shows
 * the empty view, while refreshTitleNumber keeps the title count and delete button in step with
 * the list size. Both delete paths change the download logic's cache, then edit recentPlayTasks
 * and call showData again, so the screen is redrawn from the local list without a new query. When
 * the player changes song, the highlighted row is updated.
 */
package com.music.base.ui.mymusic.recent;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.recent.adapter.RecentSonglistAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * recently played music class
 */
public class RecentSongListActivity extends MusicBaseActivity implements MusicMoreMgr.IPopupMenuItemClickListener {
    private static final String TAG = "RecentSongListActivity";
    protected RecentSonglistAdapter adapter;
    /**
     * Both logic services are looked up from the LogicCenter singleton by field initializers, so
     * they are fetched when the activity object is constructed, before any lifecycle callback.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    /**
     * Local copy of the queried tasks in display order. The delete actions edit it directly, and
     * showData reads its size.
     */
    private List<DownloadTask> recentPlayTasks;
    private PageableListView mListView;
    private Button deleteBtn;
    private View bgView;

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recent_play_layout;
    }

    /**
     * Called with the list size: the count is appended to the title, and the delete button is
     * hidden with INVISIBLE, which keeps its layout space, when the size is zero.
     */
    private void refreshTitleNumber(int num) {
        String text = getTitle(num);
        refreshTitleContentText(text);
        if (deleteBtn != null) {
            deleteBtn.setVisibility((num > 0) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGAData();
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_mymusic_pagefield_recent_play));
    }

    @Override
    protected String getGAEventPage() {
        return "Recently Played";
    }

    /**
     * For example, num 3 gives the recent-play title followed by "(3)", while num 0 or less gives
     * the plain title.
     */
    private String getTitle(int num) {
        StringBuffer text = new StringBuffer();
        text.append(getTitleContentText());
        if (num > 0) {
            text.append("(");
            text.append(num);
            text.append(")");
        }
        return text.toString();
    }

    @Override
    protected void initViewAndEventListeners(View v) {
        Logger.d(TAG, "initViewAndEventListeners");
        View playAllArea = findViewById(R.id.play_all);
        ((TextView) playAllArea).setText(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_common_pagefield_play_all)));
        playAllArea.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_common_pagefield_play_all)), null));
        deleteBtn = (Button) findViewById(R.id.recent_music_delete_icon);
        deleteBtn.setBackgroundResource(R.drawable.pop_icon_delete);
        // refreshTitleNumber later hides the button if the list turns out empty.
        deleteBtn.setVisibility(View.VISIBLE);
        deleteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("delete", null));
        mListView = (PageableListView) findViewById(R.id.list);
        // The whole list is set at once in refreshListview, so paging is turned off.
        mListView.setHasMore(false);
        adapter = new RecentSonglistAdapter(this, this);
        // playAll reads this name back through getPlayListName to label the playlist it starts.
        adapter.setPlayListName("rescent_playlist_type");
        adapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(adapter);
    }

    private void playAll() {
        if (adapter != null) {
            // Plays the adapter's content from index 0, then marks position 0 as current and
            // redraws so the first row is highlighted.
            List<MusicContent> playList = adapter.getData();
            if (playList != null && playList.size() > 0) {
                MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(adapter.getPlayListName(), playList, 0);
                mPlayerLogic.playMusic(musicPlayList);
                adapter.setCurPlayPos(0);
                adapter.notifyDataSetChanged();
                GATool.getInstance().trackPlayAll("Play All Recently",
                    "Recently Played",
                    "Recently Played", "Recently Played",
                    false, true);
            } else {
                // When there is no playable content but rows exist, onContentLock handles it; with
                // no rows at all, a toast is shown instead.
                List<MusicItemData> musicItemDatas = adapter.getMusicList();
                if (musicItemDatas != null && musicItemDatas.size() > 0) {
                    onContentLock();
                } else {
                    ToastUtil.showToast("function is disable");
                }
            }
        }
    }

    @Override
    protected void onPlayerNewSong() {
        // Reads the current song from the player so the adapter can highlight the matching row.
        adapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * A null or empty list passes 0 to refreshTitleNumber, which hides the delete button, and the
     * empty view is shown instead of the list.
     */
    protected void showData() {
        if (recentPlayTasks != null && recentPlayTasks.size() > 0) {
            refreshListview();
        } else {
            refreshTitleNumber(0);
            showEmptyView();
        }
    }

    /**
     * Each task is wrapped in a MusicItemData holding its music and the task itself. A row is
     * flagged as playing when its music code equals that of the player's current song. Storing the
     * exact task object from recentPlayTasks lets the single-delete path remove it from that list
     * by equality.
     */
    private void refreshListview() {
        refreshTitleNumber(recentPlayTasks.size());
        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (recentPlayTasks != null && !recentPlayTasks.isEmpty()) {
            for (DownloadTask downloadTask : recentPlayTasks) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(downloadTask.getMusic());
                itemData.setDownloadTask(downloadTask);
                if (mp != null && mp.getMusicCode().equals(downloadTask.getMusic().getMusicCode())) {
                    itemData.setPlaying(true);
                } else {
                    itemData.setPlaying(false);
                }
                itemDataLst.add(itemData);
            }
            adapter.setCurPlayMusic(mp);
        }
        adapter.setData(itemDataLst);
        adapter.notifyDataSetChanged();

    }

    private void showCleanConfirmDialog() {

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Clears every finished MusicCache task in the download logic, then empties the
                // local list so showData falls through to the empty view without another query.
                mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
                recentPlayTasks.clear();
                showData();
                dialog.dismiss();

            }
        };
        DialogUtil.showAlertDialog(this, getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
            ConfigMgr.getInstance().getString(getString(R.string.gui_mymusic_pagefield_recent_play_delete_allsongs_confirm)), okClick,
            GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        recentPlayTasks = mDownloadLogic.queryFinishedCacheDownloadTasks(DownloadTask.UrlType.full);

        //  reverse the order of the queried tasks
        ArrayList<DownloadTask> tempElements = new ArrayList<>(recentPlayTasks);
        // The new list leaves the list returned by the query untouched, and later clear and remove
        // calls act only on this copy. For example, tasks returned as A, B, C are shown as C, B,
        // A.
        Collections.reverse(tempElements);
        recentPlayTasks = tempElements;

        showData();
    }

    @Override
    public void onClick(View v) {
        // Routes the play-all area and the delete icon by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.play_all:
                playAll();
                break;
            case R.id.recent_music_delete_icon:
                showCleanConfirmDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClickDelete(Object o) {
        showDelConfirmDialog((MusicItemData) o);
    }

    private void showDelConfirmDialog(MusicItemData musicItemData) {
        // Does nothing but log a warning when the item or its content is null, so no dialog
        // appears.
        if (musicItemData != null && musicItemData.getMusicContent() != null) {
            // The song name is wrapped in a font tag, substituted into the localized confirm text
            // through String.format, and the result is passed through Html.fromHtml before
            // display.
            String musicName = "<font color=\"#D24C63\">" + musicItemData.getMusicContent().getMusicName()
                + "</font>";
            String str = ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_mymusic_pagefield_recent_play_delete_confirm));
            str = String.format(str, musicName);

            DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getString(R.string.gui_userinfo_pagefield_logout_confirm_title), "ok") {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // Only an item that carries a task is removed from the cache and from the
                    // local list; the dialog is dismissed either way.
                    if (musicItemData.getDownloadTask() != null) {
                        Logger.d(TAG, "musicItemData.getDownloadTask() = " + musicItemData.getDownloadTask().toString());
                        mDownloadLogic.delFinishedCacheMusic(musicItemData.getDownloadTask());
                        recentPlayTasks.remove(musicItemData.getDownloadTask());
                        showData();
                    }
                    dialog.dismiss();
                }
            };
            DialogUtil.showAlertDialog(this, getString(R.string.gui_userinfo_pagefield_logout_confirm_title),
                Html.fromHtml(str).toString(), okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
        } else {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
        }
    }
}
