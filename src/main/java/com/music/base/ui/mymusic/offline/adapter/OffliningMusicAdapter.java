/*
 * Shows offline-streaming downloads that are queued, running, paused or failed, one row per
 * DownloadTask. setData hands in the caller's list and redraws. getView recycles rows through a
 * ViewHolder, and initView picks which views and icons to show from the task's status, with
 * progress and byte counts built by getProcess and getSize. The row's button goes through
 * doDownloadOrDelMusic to the download logic, which removes, resumes or restarts the task
 * depending on its status.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

/**
 * Offlining page's list Adapter
 *
 */
public class OffliningMusicAdapter extends BaseAdapter {

    private static final String TAG = "OffliningMusicAdapter";

    /**
     * Separator between the downloaded size and the total size, giving text of the form
     * downloaded/total.
     */
    private static final String SP = "/";

    private Context mContext;

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it appear at the
     * next redraw; null means no rows.
     */
    private List<DownloadTask> mDownloadTasks;

    /**
     * Fetched once from the shared LogicCenter when the adapter is created; every button tap goes
     * through it.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    public OffliningMusicAdapter(Context c) {
        super();
        mContext = c;
    }

    @Override
    public int getCount() {
        return (mDownloadTasks == null) ? 0 : mDownloadTasks.size();
    }

    @Override
    public Object getItem(int arg0) {
        return (mDownloadTasks == null) ? null : mDownloadTasks.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_offlining_list_item, null);
            holder = new ViewHolder();
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.offline_name);
            holder.musicStateIv = (ImageView) convertView.findViewById(R.id.offline_music_exclusive_icon);
            holder.musicSubNameTv = (TextView) convertView.findViewById(R.id.offline_sub_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.offline_processbar);
            holder.downloadSizeTv = (TextView) convertView.findViewById(R.id.offline_download_size_tv);
            holder.downloadSizeFromSubNameTv = (TextView) convertView.findViewById(R.id.offline_sub_name_download_size);
            holder.downloadOrDelLayout = (RelativeLayout) convertView.findViewById(R.id.offline_download_or_del_layout);
            holder.downloadOrDelBtn = (ImageView) convertView.findViewById(R.id.offline_download_or_del_btn);
            holder.downloadStateIcon = (ImageView) convertView.findViewById(R.id.download_state_icon);
            holder.processLayout = (LinearLayout) convertView.findViewById(R.id.offline_processbar_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(holder, position);

        return convertView;
    }

    /**
     * Clamps downloaded bytes to the total so the text never shows more downloaded than the whole;
     * for example, current 3000 with total 2048 is shown as 2048 of 2048, with each side formatted
     * by Formatter.formatFileSize.
     */
    private String getSize(DownloadTask downloadTask) {
        long current = 0L == downloadTask.getCurrent() ? 0L : downloadTask.getCurrent();
        long total = 0L == downloadTask.getTotal() ? 0L : downloadTask.getTotal();
        if (current > total) {
            current = total;
        }
        long all = total;
        return Formatter.formatFileSize(mContext, current) + SP
                + Formatter.formatFileSize(mContext, all);
    }

    /**
     * Computes a truncated percentage in long arithmetic: current 512 of total 2048 gives
     * 512*100/2048 = 25. A null task or a total of zero or less gives 0, which avoids dividing by
     * zero.
     */
    protected int getProcess(DownloadTask downloadTask) {
        int process = 0;
        if (downloadTask != null) {
            if (downloadTask.getTotal() > 0) {
                process = (int) (downloadTask.getCurrent() * 100 / downloadTask.getTotal());
            }
        }
        return process;
    }

    class ViewHolder {
        TextView musicNameTv; // 音乐名称
        ImageView musicStateIv; // 独家音乐标志
        TextView musicSubNameTv; // 歌手信息
        ProgressBar progressBar; // 进度条
        TextView downloadSizeTv; // 下载量
        TextView downloadSizeFromSubNameTv; // 下载量
        ImageView downloadStateIcon;
        RelativeLayout downloadOrDelLayout; // 下载按钮和删除按钮的处理事件
        ImageView downloadOrDelBtn; // download button and delete button
        LinearLayout processLayout;
    }

    /**
     * The same size text goes into both size views; initView decides which of them is visible for
     * the current status.
     */
    protected void showProcessBar(ViewHolder myHolder, DownloadTask downloadTask) {
        String downStr = getSize(downloadTask);
        myHolder.progressBar.setProgress(getProcess(downloadTask));
        myHolder.downloadSizeTv.setText(downStr);
        myHolder.downloadSizeFromSubNameTv.setText(downStr);
    }

    /**
     * A task without music clears the recycled row's old content and listener.
     */
    private void initView(ViewHolder holder, int position) {
        // Positions come from getView, which the list only calls for positions below getCount, so
        // the list is non-null here.
        final DownloadTask dTask = mDownloadTasks.get(position);
        MusicContent musicContent = dTask.getMusic();
        if (musicContent != null) {

            // item music name
            holder.musicNameTv.setText(musicContent.getMusicName());

            // item singer name
            String displaySingerName = AppTool.getArtistName(musicContent);
            holder.musicSubNameTv.setText(TextUtils.isEmpty(displaySingerName)
                    ? ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                    : displaySingerName);

            // exclusive icon
            holder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE : View.GONE);

            // download or delete the file
            holder.downloadOrDelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDownloadOrDelMusic(dTask, holder);
                }
            });
            
            DownloadTask.Status downloadState = dTask.getStatus();
            // Downloading shows the progress bar with a delete icon; queued and paused rows show
            // the waiting icon and the singer; failed rows and any other status show the error
            // icon, the size under the name and the download icon.
            switch (downloadState) {
                case Downloading:
                    holder.processLayout.setVisibility(View.VISIBLE);
                    holder.downloadStateIcon.setVisibility(View.GONE);
                    holder.musicSubNameTv.setVisibility(View.GONE);
                    holder.downloadSizeFromSubNameTv.setVisibility(View.GONE);
                    holder.downloadOrDelBtn.setImageResource(R.drawable.pop_icon_delete);
                    showProcessBar(holder, dTask);
                    break;

                case Queuing:
                case Paused: // Means downloading is paused
                    holder.processLayout.setVisibility(View.GONE);
                    holder.downloadStateIcon.setVisibility(View.VISIBLE);
                    holder.musicSubNameTv.setVisibility(View.VISIBLE);
                    holder.downloadSizeFromSubNameTv.setVisibility(View.GONE);
                    holder.downloadStateIcon.setImageResource(R.drawable.downloading);
                    holder.downloadOrDelBtn.setImageResource(R.drawable.music_list_download_btn);
                    break;

                case Failed: // Means download failed
                    holder.processLayout.setVisibility(View.GONE);
                    holder.downloadStateIcon.setVisibility(View.VISIBLE);
                    holder.musicSubNameTv.setVisibility(View.GONE);
                    holder.downloadSizeFromSubNameTv.setVisibility(View.VISIBLE);
                    holder.downloadStateIcon.setImageResource(R.drawable.download_error);
                    holder.downloadOrDelBtn.setImageResource(R.drawable.music_list_download_btn);
                    showProcessBar(holder, dTask);
                    break;

                default:
                    // Unlisted statuses are logged and drawn the same way as a failure.
                    Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|" + dTask.getMusic() + ">");
                    holder.processLayout.setVisibility(View.GONE);
                    holder.downloadStateIcon.setVisibility(View.VISIBLE);
                    holder.musicSubNameTv.setVisibility(View.GONE);
                    holder.downloadSizeFromSubNameTv.setVisibility(View.VISIBLE);
                    holder.downloadStateIcon.setImageResource(R.drawable.download_error);
                    holder.downloadOrDelBtn.setImageResource(R.drawable.music_list_download_btn);
                    showProcessBar(holder, dTask);
                    break;
            }
        } else {
            holder.musicNameTv.setText("");
            holder.musicSubNameTv.setText("");
            holder.musicStateIv.setVisibility(View.GONE);
            holder.processLayout.setVisibility(View.GONE);
            holder.downloadStateIcon.setVisibility(View.GONE);
            holder.downloadSizeFromSubNameTv.setVisibility(View.GONE);
            holder.downloadOrDelLayout.setOnClickListener(null);
        }
    }

    /**
     * The action follows the status read at tap time: a running task is removed, a paused one is
     * resumed, and a queued, failed or any other task is restarted.
     */
    private void doDownloadOrDelMusic(DownloadTask dTask, ViewHolder holder) {
        DownloadTask.Status downloadState = dTask.getStatus();
        if (downloadState == DownloadTask.Status.Downloading) {
            mDownloadLogic.removeTask(DownloadTask.DownloadType.OfflineStreaming, dTask.getTaskId());

        } else if (downloadState == DownloadTask.Status.Paused) {
            mDownloadLogic.resumeTask(DownloadTask.DownloadType.OfflineStreaming, dTask.getTaskId());

        } else {
            mDownloadLogic.restartTask(DownloadTask.DownloadType.OfflineStreaming, dTask.getTaskId());

        }
    }

    /**
     * No copy is made; the list is shown as given and redrawn at once.
     */
    public void setData(List<DownloadTask> tasks) {
        mDownloadTasks = tasks;
        notifyDataSetChanged();
    }
}
