/*
 * Starts full-track downloads from a list row, or sends the user to purchase when the item cannot
 * be downloaded. startDownloadMusic collects the full-track file variants and shows a quality
 * chooser. The chosen quality and sync flag go into getDownloadTask. The resulting task is stored
 * on the row's MusicItemData, the row is refreshed, and the task is handed to the inherited
 * download logic.
 */
package com.music.base.ui.mymusic.purchase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.ChooseDownloadQualityDialog;
import com.drabevex.truemusic.R;

import java.util.Vector;

/**
 * some function about the download item.
 */
public class DownloadListAdapter extends BaseDownloadListAdapter {
    private static final String TAG = "DownloadListAdapter";

    public DownloadListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener mClickListener) {
        super(context, mClickListener);
    }

    @Override
    public void startDownloadMusic(final ViewHolder holder, final MusicItemData musicItemData) {
        // The content is read before the branch because both paths need it: the download path
        // builds a present from it, and the purchase path serializes it.
        MusicContent content = musicItemData.getMusicContent();
        if (canBeDownload(musicItemData)) {
            ContentPresent mContentPresent = AppTool.getContentPresent(content,
                GlobalConstants.MusicConstants.MusicType.FullTrack);

            // The file variants are copied into a new Vector, so the list is empty rather than
            // absent when the present has no file contents, and the empty check below then shows
            // the failure toast.
            Vector<FileContent> mFileContent = new Vector<>();
            if (mContentPresent.getFileContents() != null && !mContentPresent.getFileContents().isEmpty()) {
                mFileContent.addAll(mContentPresent.getFileContents());
            }
            if (mFileContent == null || mFileContent.isEmpty()) {
                ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
            } else {
                Logger.d(TAG, "mFileContent size = " + mFileContent.size());
                int stringId = R.string.gui_purchase_pagefield_select_quality_music_desc;

                // Each file variant is offered as a quality choice. Nothing is downloaded until
                // the user picks an entry and onChooseItem fires with that quality and the sync
                // flag.
                DialogUtil.showChooseDownloadQualityDialog(mContext, mFileContent, new ChooseDownloadQualityDialog.DialogListener() {
                    @Override
                    public void onChooseItem(final DownloadTask.QualityType qualityType, final boolean sync) {
                        final DownloadTask downloadTask = getDownloadTask(qualityType, musicItemData, sync);
                        Logger.d(TAG, "start download: " + downloadTask);

                        // The row is put in its first download state and the task is stored on the
                        // item before the refresh, so the redrawn row already reflects the pending
                        // download.
                        setFirstDownloadState(holder);

                        musicItemData.setDownloadTask(downloadTask);
                        updateSingleMusicItem(musicItemData);
                        mDownloadLogic.downloadMusic(null, downloadTask);
                    }
                }, stringId, mGABean);
            }
        } else {
            // Items that fail canBeDownload open the purchase screen, passing the song as a JSON
            // string under key_musiccontent.
            Intent intent=new Intent(mContext, PurchaseMusicActivity.class);
            intent.putExtra("key_musiccontent",JsonUtil.musicContentToStr(content));
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds a full-track MusicDownload task from the item's content and transaction ID, and
     * returns null when the item has no MusicContent. The cast of mContext requires the adapter to
     * have been created with an Activity, otherwise it throws ClassCastException.
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType,
                                         MusicItemData musicItemData, boolean sync) {
        DownloadTask downloadTask;

        MusicContent content = musicItemData.getMusicContent();
        if (content == null) {
            downloadTask = null;
        }else{
            downloadTask = DownloadTask.genDownloadTask(
                content, GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType,
                musicItemData.getTransactionID(), DownloadTask.DownloadType.MusicDownload);

            downloadTask.setMusic(content);
            downloadTask.setActivity((Activity)mContext);
            downloadTask.setSynToTrueCloud(sync);
        }

        return downloadTask;
    }
}
