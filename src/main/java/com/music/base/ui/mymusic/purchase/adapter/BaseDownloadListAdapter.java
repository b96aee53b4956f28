/*
 * Backs a list of downloadable songs, drawing each row's name, singer, flags and download controls
 * from a MusicItemData and its download status. setData copies the caller's items into mMusicList,
 * getView reuses row views through a ViewHolder kept in the row's tag, and initView binds one item
 * and attaches click handlers. A row tap builds a playlist from all rows and hands it to the
 * player logic, a download-button tap goes through doDownloadMusic to start, resume, retry or
 * remove a task, and a more tap opens a popup menu. Starting a download is left to subclasses
 * through startDownloadMusic, which does nothing here. The playing tag comes from curPlayMusic,
 * set by setCurPlayMusic and compared by music code during binding.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply startDownloadMusic and may override the protected handlers; the download and
 * player logic objects are fetched from LogicCenter once, when the adapter is created.
 */
public class BaseDownloadListAdapter extends BaseAdapter {
    private static final String TAG = "BaseDownloadListAdapter";
    // separator
    private static final String SP = "/";
    /**
     * 播放列表容器类
     */
    private List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();

    /**
     * Position kept for callers through setCurPlayPos and getCurPlayPos; -1 until set. Row
     * highlighting uses curPlayMusic, not this value.
     */
    private int curPlayPos = -1;
    /**
     * 布局填充器
     */
    private LayoutInflater mInflater;
    /**
     * 上下文对象
     */
    public Context mContext;
    /**
     * 下载
     */
    public IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * 播放器
     */
    protected IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Passed on to MusicMoreMgr when the more menu of a row is opened; it is whatever the
     * constructor received, null included.
     */
    protected MusicMoreMgr.IPopupMenuItemClickListener mListener;

    /**
     * Song shown as playing; while it is null or has an empty music code, no row shows the playing
     * tag.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * ga统计
     */
    protected GABean mGABean;

    /**
     * The inflater is taken from the given context once and reused by getView for every new row.
     */
    public BaseDownloadListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener listener) {
        Logger.d(TAG, "DownloadListAdapter | DownloadListAdapter");
        this.mContext = context;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Returns a new list holding the same item objects, so callers can add or remove entries
     * without changing the rows, but changes made to an item itself still show once rows are
     * rebound.
     */
    public List<MusicItemData> getmMusicList() {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        itemDataLst.addAll(mMusicList);
        return itemDataLst;
    }

    /**
     * playMusic must be non-null. The matching entry is pushed back through updateSingleMusicItem;
     * if no entry has that code, getMusicItemDataById returns a blank item without content and the
     * update is skipped. The list is not notified here, so the tag moves on the next bind.
     */
    public void setCurPlayMusic(MusicPlayInfo playMusic) {
        curPlayMusic = playMusic;
        MusicItemData musicItemData = getMusicItemDataById(playMusic.getMusicCode());
        updateSingleMusicItem(musicItemData);
    }

    /**
     * Matches by music code only: with curPlayMusic code "A", every row whose content code is "A"
     * shows the tag.
     */
    private boolean isCurPlayMusic(MusicContent musicContent) {
        boolean isCurPlayMusic = false;
        if ((curPlayMusic != null) && (!StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode()))) {
            isCurPlayMusic = curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
        }
        return isCurPlayMusic;
    }

    public int getCount() {
        return mMusicList.size();
    }

    public Object getItem(int position) {
        return mMusicList.get(position);
    }

    /**
     * Uses the position as id, so ids follow row order and change when setData supplies a
     * reordered list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // convertView is null when the list has no recycled row; then the layout is inflated and
        // its children are looked up once and stored in the tag, so later binds skip findViewById.
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row layout's root are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.adapter_download_list_item, null);
            holder = new ViewHolder();
            holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_name);
            holder.musicStateIv = (ImageView) convertView.findViewById(R.id.item_state_icon);
            holder.downloadStateIv = (ImageView) convertView.findViewById(R.id.item_download_icon);
            holder.subNameTv = (TextView) convertView.findViewById(R.id.item_sub_name);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_more_layout);
            holder.cancelLayout = (RelativeLayout) convertView.findViewById(R.id.item_cancel_layout);
            holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.item_download_layout);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_main_layout);
            holder.processBar = (ProgressBar) convertView.findViewById(R.id.download_processbar);
            holder.processTxt = (TextView) convertView.findViewById(R.id.download_size);
            holder.processLayout = (LinearLayout) convertView.findViewById(R.id.item_processbar_layout);
            holder.downloadStatus = (ImageView) convertView.findViewById(R.id.item_download_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so initView has to set every view it uses; a view
        // a branch leaves alone keeps the value from the row's previous item.
        initView(holder, position, convertView);
        return convertView;
    }

    /**
     * Reads the item at position, sets texts and flags, installs listeners that capture this item
     * and holder, then sets visibilities and the button image by download status.
     */
    private void initView(final ViewHolder holder, final int position, View convertView) {
        final MusicItemData musicItemData = mMusicList.get(position);
        // Returns before any text or listener is set, so a recycled row keeps the previous item's
        // text and handlers when the item or its content is null.
        if (musicItemData == null || musicItemData.getMusicContent() == null) {
            Logger.w(TAG, "initView, musicContent is null");
            return;
        }
        MusicContent musicContent = musicItemData.getMusicContent();
        // 设置歌曲名
        holder.musicNameTv.setText(musicContent.getMusicName());
        // 设置歌手名
        String displaySingerName = musicItemData.getDisplaySingerName();
        // When the singer name is null or empty, falls back to a ConfigMgr string looked up with
        // the localized unknown-singer text as its argument.
        holder.subNameTv
                .setText(StringUtil.isNullOrEmpty(displaySingerName) ? ConfigMgr.getInstance().getString(
                        mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                        : displaySingerName);
        // 设置歌曲状态显示
        holder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE : View.GONE);
        holder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);

        // Listeners are created anew on every bind so they capture the current item and holder,
        // not those a recycled row showed before.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseDownloadListAdapter.this.doClickMoreLayout(musicItemData);
            }
        });
        /**
         * item click
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts playback at this row's position within a playlist built from all rows.
                doPlayMusic(position);
            }
        });
        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDownloadMusic(musicItemData, holder);
            }
        });
        // A null status is drawn as "no task": singer line and download image shown, progress and
        // more menu hidden.
        DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
        if (downloadState == null) {
            holder.downloadStateIv.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);

            holder.subNameTv.setVisibility(View.VISIBLE);
            holder.processLayout.setVisibility(View.GONE);
            holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
        } else {
            switch (downloadState) {
            // Downloading and Queuing show the cancel image, because a tap on the button removes
            // the task in doDownloadMusic.
            case Downloading:
                holder.downloadStateIv.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);

                holder.subNameTv.setVisibility(View.GONE);
                holder.processLayout.setVisibility(View.VISIBLE);
                holder.downloadStatus.setImageResource(R.drawable.music_list_cancel_btn);
                showProcessBar(holder, musicItemData.getDownloadTask());

                break;
            // Complete hides the download button and shows the more menu instead.
            case Complete:
                holder.downloadStateIv.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.GONE);
                holder.moreLayout.setVisibility(View.VISIBLE);

                holder.subNameTv.setVisibility(View.VISIBLE);
                holder.processLayout.setVisibility(View.GONE);
                break;
            // Failed shows the error icon plus the progress reached, with the download image,
            // since a tap retries through setErrorToRunOrWait.
            case Failed:
                holder.downloadStateIv.setImageResource(R.drawable.download_error);
                holder.downloadStateIv.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);

                holder.subNameTv.setVisibility(View.GONE);
                holder.processLayout.setVisibility(View.VISIBLE);
                showProcessBar(holder, musicItemData.getDownloadTask());
                holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
                break;
            // Paused keeps the progress visible with the download image; a tap resumes the task.
            case Paused:
                holder.downloadStateIv.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);

                holder.subNameTv.setVisibility(View.GONE);
                holder.processLayout.setVisibility(View.VISIBLE);
                showProcessBar(holder, musicItemData.getDownloadTask());
                holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
                break;
            case Queuing:
                holder.downloadStateIv.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);

                holder.subNameTv.setVisibility(View.GONE);
                holder.processLayout.setVisibility(View.VISIBLE);
                showProcessBar(holder, musicItemData.getDownloadTask());

                holder.downloadStatus.setImageResource(R.drawable.music_list_cancel_btn);
                break;
            // Canceled gets the same look as the no-task case, since a tap starts a new download.
            case Canceled:
                holder.downloadStateIv.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);

                holder.subNameTv.setVisibility(View.VISIBLE);
                holder.processLayout.setVisibility(View.GONE);
                holder.downloadStatus.setImageResource(R.drawable.music_list_download_btn);
                break;
            // Any other status is logged and drawn like the no-task layout, leaving the button
            // image as it was.
            default:
                Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|"
                        + musicItemData.getMusicContent() + ">");
                holder.downloadStateIv.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);

                holder.subNameTv.setVisibility(View.VISIBLE);
                holder.processLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Child views of one inflated row, stored as that row's tag; as an inner class, each instance
     * also holds a reference to its adapter.
     */
    public class ViewHolder {
        public ImageView playingTagIv;

        public TextView musicNameTv;

        public ImageView musicStateIv, downloadStateIv;

        public TextView subNameTv;

        public RelativeLayout moreLayout;

        public RelativeLayout cancelLayout;

        public RelativeLayout downloadLayout;

        public RelativeLayout mainLayout;

        public ProgressBar processBar;

        public LinearLayout processLayout;

        public TextView processTxt;

        public ImageView downloadStatus;
    }

    /**
     * getProcess yields 0 to 100 when current does not exceed total, matching ProgressBar's
     * default maximum of 100. downloadTask must be non-null, since getSize reads it without a
     * check.
     */
    protected void showProcessBar(ViewHolder myHolder, DownloadTask downloadTask) {
        myHolder.processBar.setProgress(getProcess(downloadTask));
        myHolder.processTxt.setText(getSize(downloadTask));
    }

    /**
     * Clamps current to total so the text never shows more downloaded than the total: current
     * 6,000,000 bytes of 5,000,000 is shown as 5,000,000/5,000,000, each side formatted as a
     * localized size and joined by SP.
     */
    private String getSize(DownloadTask task) {
        long curSize = 0 == task.getCurrent() ? 0 : task.getCurrent();
        long totalSize = 0 == task.getTotal() ? 0 : task.getTotal();
        if (curSize > totalSize) {
            curSize = totalSize;
        }
        return Formatter.formatFileSize(mContext, curSize) + SP + Formatter.formatFileSize(mContext, totalSize);
    }

    /**
     * Multiplies before dividing, in long arithmetic, so fractions are not lost: current 2,500,000
     * of total 10,000,000 gives 250,000,000 / 10,000,000 = 25. A null task or a total of zero or
     * less yields 0.
     */
    protected int getProcess(DownloadTask task) {
        int percent = 0;
        if (task != null) {
            if (task.getTotal() > 0) {
                percent = (int) (task.getCurrent() * 100 / task.getTotal());
            }
            Logger.d(TAG, "percent = " + percent);
        }
        return percent;
    }

    /**
     * 播放下载完成音乐
     * 
     * @param pos
     */
    protected void doPlayMusic(int pos) {
        // An empty playlist returns without calling the player.
        Logger.d(TAG, "doPlayMusic");
        // 启动播放(生成播放列表)
        List<MusicContent> playList = getData();
        if (null == playList || playList.size() <= 0) {
            return;
        }
        // pos is the start index within the built list of contents.
        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent("", playList, pos);
        mPlayerLogic.playMusic(musicPlayList);
    }

    /**
     * 获得下载中界面的playlist
     * 
     * @return List<MusicContent>
     */
    public List<MusicContent> getData() {
        // Never returns null; an empty adapter yields a new empty list, and order follows the
        // rows.
        List<MusicContent> playList = new ArrayList<MusicContent>();
        if (getCount() == 0) {
            return playList;
        }
        for (int i = 0; i < getCount(); i++) {
            MusicItemData musicItemData = (MusicItemData) getItem(i);
            // Null items and items without content are skipped.
            if (musicItemData == null) {
                continue;
            }
            MusicContent musicContent = musicItemData.getMusicContent();
            if (musicContent != null) {
                playList.add(musicContent);
            }
        }
        return playList;
    }

    /**
     * Chooses the action from the item's state: no task or Canceled starts a download through the
     * subclass hook, Downloading and Queuing remove the task, Failed retries or opens purchase,
     * Paused resumes, Complete does nothing.
     */
    private void doDownloadMusic(MusicItemData musicItemData, ViewHolder myHolder) {
        Logger.d(TAG, "onclick downloadMusic");
        // Checked before any status, so an item without a task is always handled as a first
        // download.
        if (musicItemData.getDownloadTask() == null) {
            Logger.d(TAG, "first download!");
            startDownloadMusic(myHolder, musicItemData);
        } else {
            if (DownloadTask.Status.Downloading == musicItemData.getDownloadStatus()) {
                setWaitOrRunToCancel(myHolder, musicItemData);
            } else if (DownloadTask.Status.Failed == musicItemData.getDownloadStatus()) {
                setErrorToRunOrWait(myHolder, musicItemData);

            } else if (DownloadTask.Status.Complete == musicItemData.getDownloadStatus()) {
                // completed downloads need no action here
            } else if (DownloadTask.Status.Paused == musicItemData.getDownloadStatus()) {
                setPauseToRunOrWait(myHolder, musicItemData.getDownloadTask());
            } else if (DownloadTask.Status.Queuing == musicItemData.getDownloadStatus()) {
                setWaitOrRunToCancel(myHolder, musicItemData);
            } else if (DownloadTask.Status.Canceled == musicItemData.getDownloadStatus()) {
                startDownloadMusic(myHolder, musicItemData);
            }
        }
    }

    /**
     * Sets the paused look on the row first so the tap shows at once, then pauses the task by type
     * and id and redraws the list.
     */
    private void setRunToPause(ViewHolder myHolder, DownloadTask downloadTask) {
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);

        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameTv.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_download_btn_white);
        mDownloadLogic.pauseTask(downloadTask.getDownloadType(), downloadTask.getTaskId());
        BaseDownloadListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Retries only while download times remain; otherwise opens the purchase screen and leaves the
     * row as it was.
     */
    protected void setErrorToRunOrWait(ViewHolder myHolder, MusicItemData musicItemData) {
        if (!canBeDownload(musicItemData)) {
            // jump to the purchase screen
            jumpToPurchaseView(musicItemData);
            return;
        }
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);

        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameTv.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        // Progress restarts at 0 before the subclass hook starts the new download.
        myHolder.processBar.setProgress(0);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_cancel_btn);
        startDownloadMusic(myHolder, musicItemData);
        BaseDownloadListAdapter.this.notifyDataSetChanged();
    }

    /**
     * The song's content is written as JSON and passed under the "key_musiccontent" extra to the
     * purchase activity started from mContext.
     */
    protected void jumpToPurchaseView(MusicItemData musicItemData) {
        Intent intent = new Intent(mContext, PurchaseMusicActivity.class);
        intent.putExtra("key_musiccontent",
                JsonUtil.musicContentToStr(musicItemData.getMusicContent())); // 将音乐信息的json传递至购买界面
        mContext.startActivity(intent);
    }

    /**
     * Sets the running look with the cancel image, since a further tap removes the task, then
     * resumes it by type and id and redraws.
     */
    private void setPauseToRunOrWait(ViewHolder myHolder, DownloadTask downloadTask) {
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);

        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameTv.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_cancel_btn);
        mDownloadLogic.resumeTask(downloadTask.getDownloadType(), downloadTask.getTaskId());
        BaseDownloadListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Same row look and pause call as setRunToPause, for a task still waiting.
     */
    private void setWaitToPause(ViewHolder myHolder, DownloadTask downloadTask) {
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);

        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameTv.setVisibility(View.GONE);
        myHolder.processLayout.setVisibility(View.VISIBLE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_download_btn_white);
        mDownloadLogic.pauseTask(downloadTask.getDownloadType(), downloadTask.getTaskId());
        BaseDownloadListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Resets the row to the no-task look with the singer line shown, then removes the task by type
     * and id.
     */
    private void setWaitOrRunToCancel(ViewHolder myHolder, MusicItemData musicItemData) {
        myHolder.downloadLayout.setVisibility(View.VISIBLE);
        myHolder.moreLayout.setVisibility(View.GONE);

        myHolder.downloadStateIv.setVisibility(View.GONE);
        myHolder.subNameTv.setVisibility(View.VISIBLE);
        myHolder.processLayout.setVisibility(View.GONE);
        myHolder.downloadStatus.setImageResource(R.drawable.music_list_download_btn_white);
        mDownloadLogic.removeTask(musicItemData.getDownloadTask().getDownloadType(), musicItemData.getDownloadTask()
                .getTaskId());

        // Clearing the task makes the next tap on this row go down the first-download path in
        // doDownloadMusic.
        musicItemData.setDownloadTask(null);
        // Copies the cleared task onto every list entry that has the same music code.
        updateSingleMusicItem(musicItemData);
        BaseDownloadListAdapter.this.notifyDataSetChanged();
    }

    /**
     * 设置数据源
     * 
     * @param list List<MusicItemData> 列表对象
     */
    public void setData(List<MusicItemData> list) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not affect rows; null just empties it.
        Logger.d(TAG, "setData, size: " + ((list == null) ? 0 : list.size()));
        mMusicList.clear();
        if (null != list) {
            mMusicList.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 更新列表中的单个歌曲对象
     * 
     * @param musicItemData 歌曲对象
     */
    public void updateSingleMusicItem(MusicItemData musicItemData) {
        Logger.d(TAG, "updateSingleMusicItem");
        // Updates every entry with the same code, not just the first, without notifying the view.
        // Each list entry must have content, since its code is read without a check.
        if (mMusicList != null && musicItemData != null && musicItemData.getMusicContent() != null) {
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i).getMusicContent().getMusicCode()
                        .equals(musicItemData.getMusicContent().getMusicCode())) {
                    mMusicList.get(i).setMusicContent(musicItemData.getMusicContent());
                    mMusicList.get(i).setDownloadTask(musicItemData.getDownloadTask());
                    mMusicList.get(i).setPlaying(musicItemData.isPlaying());
                }
            }
        }
    }

    /**
     * 根据musicCode获得单个歌曲对象
     * 
     * @param musicCode 歌曲编码
     */

    public MusicItemData getMusicItemDataById(String musicCode) {
        // Returns the last entry whose code matches; with no match or a null code, a new empty
        // MusicItemData is returned instead of null.
        Logger.d(TAG, "getMusicItemDataById = " + musicCode);
        MusicItemData musicItemData = new MusicItemData();
        if (mMusicList != null && musicCode != null) {
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i).getMusicContent().getMusicCode().equals(musicCode)) {
                    musicItemData = mMusicList.get(i);
                }
            }
        }
        Logger.d(TAG, "getMusicItemDataById | MusicContent = " + musicItemData.getMusicContent());
        return musicItemData;
    }

    /**
     * 显示已下载歌曲的更多菜单
     * 
     * @param musicItemData
     */
    protected void doClickMoreLayout(MusicItemData musicItemData) {
        // The menu opens only when LimitLRForLTUtil.isNormalOperation returns true; mGABean is
        // passed along and is null if setGABean was never called.
        if (LimitLRForLTUtil.isNormalOperation()) {
            Logger.d(TAG, "doClickMoreLayout: " + musicItemData.getMusicContent().getMusicName());
            MusicMoreMgr.getInstance().showDownloadMusicMore(mContext, musicItemData, null, mListener, mGABean);
        }
    }

    /**
     * 待子类实现
     * 
     * @param vh
     * @param mi
     */
    public void startDownloadMusic(ViewHolder vh, MusicItemData mi) {
    }

    /**
     * Applies the Downloading look with the cancel image, without updating progress or calling the
     * download logic.
     */
    public void setFirstDownloadState(ViewHolder holder) {
        holder.downloadStateIv.setVisibility(View.GONE);
        holder.downloadLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);

        holder.subNameTv.setVisibility(View.GONE);
        holder.processLayout.setVisibility(View.VISIBLE);
        holder.downloadStatus.setImageResource(R.drawable.music_list_cancel_btn);
    }

    /**
     * A retry is allowed only when the remaining download count is above zero; zero or a negative
     * count sends setErrorToRunOrWait to the purchase screen.
     */
    public boolean canBeDownload(MusicItemData mi) {
        int remainDownLoadTime = mi.getValidDownTimes();
        Logger.d(TAG, "canBeDownload | remainDownLoadTime = " + remainDownLoadTime);
        return remainDownLoadTime > 0;
    }

    public void setCurPlayPos(int curPlayPos) {
        this.curPlayPos = curPlayPos;
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    /**
     * set ga bean
     */
    public void setGABean(GABean gaBean) {
        // Read only when the more menu is opened in doClickMoreLayout.
        mGABean = gaBean;
    }
}
