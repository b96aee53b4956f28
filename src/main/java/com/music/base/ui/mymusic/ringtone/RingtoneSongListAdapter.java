/*
 * Adapts ringtone rows in the download list: downloading a row, opening the ringtone purchase
 * screen, and playing the list as ringtones. startDownloadMusic first checks canBeDownload. A
 * downloadable row gets a normal-quality RingTone task built from its content and transaction id;
 * the row shows its first download state, and the task goes to the download logic. Any other row
 * opens PurchaseRingtoneActivity instead.
 */
package com.music.base.ui.mymusic.ringtone;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.purchase.PurchaseRingtoneActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.purchase.adapter.BaseDownloadListAdapter;
import com.music.base.util.LimitLRForLTUtil;

import java.util.List;

public class RingtoneSongListAdapter extends BaseDownloadListAdapter {
    private static final String TAG = "RingtoneSongListAdapter";

    public RingtoneSongListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener moreListener) {
        super(context, moreListener);
    }

    @Override
    public void startDownloadMusic(ViewHolder holder, MusicItemData musicItemData) {

        if (canBeDownload(musicItemData)) {

            DownloadTask downloadTask;

            downloadTask = getDownloadTask(DownloadTask.QualityType.normal, musicItemData);

            downloadTask.setMusic(musicItemData.getMusicContent());
            Logger.d(TAG, "start download: " + downloadTask);

            // The row's view and item data are updated before downloadMusic is called, so the row
            // already holds the new task when the download logic starts on it.
            setFirstDownloadState(holder);
            musicItemData.setDownloadTask(downloadTask);
            updateSingleMusicItem(musicItemData);
            mDownloadLogic.downloadMusic(null, downloadTask);
        } else {
            jumpToPurchaseView(musicItemData);
        }

    }

    /**
     * Returns null when the item has no content. Otherwise the task uses the Ringtone music type
     * and the RingTone download type, and carries the item's transaction id.
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType, MusicItemData musicItemData) {
        MusicContent content = musicItemData.getMusicContent();

        DownloadTask downloadTask = null;

        if (null == content) {
            return null;
        } else {

            downloadTask = DownloadTask.genDownloadTask(content, GlobalConstants.MusicConstants.MusicType.Ringtone,
                            qualityType, musicItemData.getTransactionID(), DownloadTask.DownloadType.RingTone);
            downloadTask.setMusic(content);
            return downloadTask;
        }

    }

    @Override
    protected void doClickMoreLayout(MusicItemData musicItemData) {
        // Only logs the tapped song's name, and only when LimitLRForLTUtil reports a normal
        // operation; no popup is opened.
        if (LimitLRForLTUtil.isNormalOperation()) {
            Logger.d(TAG, "doClickMoreLayout: " + musicItemData.getMusicContent().getMusicName());
        }

    }

    @Override
    protected void jumpToPurchaseView(MusicItemData musicItemData) {
        Intent intent = new Intent(mContext, PurchaseRingtoneActivity.class);

        // The purchase screen receives the content, serialized by JsonUtil, under the
        // key_musiccontent extra.
        intent.putExtra("key_musiccontent",
                        JsonUtil.musicContentToStr(musicItemData.getMusicContent()));
        mContext.startActivity(intent);

    }

    @Override
    protected void doPlayMusic(int position) {

        Logger.d(TAG, "doPlayMusic");
        List<MusicContent> playList = getData();
        if (playList != null && playList.size() > 0) {
            // The playlist has an empty name and the Ringtone music type and starts at position;
            // with no data nothing plays.
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent("",
                            GlobalConstants.MusicConstants.MusicType.Ringtone, playList, position);
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

}
