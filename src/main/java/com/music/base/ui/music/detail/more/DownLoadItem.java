/*
 * Popup menu entry that runs a song download. A click submits the GA event, closes the popup and
 * calls doDownloadMusic, which sends logged-out users to login and otherwise queries the song
 * again by its music code. The query callback goes to the purchase page when the song is not
 * bought, or to downloadMusic when it is. downloadMusic shows a quality dialog and, on a choice,
 * builds a DownloadTask with getDownloadTask and hands it to the download logic. The context must
 * be a MusicBaseActivity, because the purchase jump and the task both cast it.
 */
package com.music.base.ui.music.detail.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.ChooseDownloadQualityDialog;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.Vector;

/**
 * 下载入口
 */

public class DownLoadItem extends PopupMenuListItem {

    private static final String TAG = "DownLoadItem";
    /**
     * The account, music and download logic are each looked up from LogicCenter when the item is
     * created.
     */
    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private Context mContext;
    private PopupMenuDialog dialog;
    private MusicContent musicContent;
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    public DownLoadItem(Context context, MusicContent musicContent) {
        this.mContext = context;
        this.musicContent = musicContent;
        setItemIcon(R.drawable.icon_menu_download_selector);
        setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_common_pagelist_menu_download)));
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();
                // The popup is closed before the flow starts, so the login screen, purchase page
                // or quality dialog that follows appears without it.
                dismissDialog();
                doDownloadMusic();
            }
        });
    }

    /**
     * When the user is logged in but no content is set, nothing happens and no message is shown.
     */
    public void doDownloadMusic() {
        //未登录
        if (!mAccountLogic.isLogin()) {
            Intent intent = ToLogin.getLoginIntent(mContext);
            mContext.startActivity(intent);
        } else {
            if (musicContent != null) {
                queryMusicContentByMusicId(musicContent.getMusicCode());
            }
        }
    }

    public void setMusicContent(MusicContent musicContent) {
        Logger.d(TAG, "setMusicContent : " + musicContent);
        this.musicContent = musicContent;
    }

    /**
     * 根据歌曲id获取歌曲
     */
    private void queryMusicContentByMusicId(String musicCode) {
        // Only onResult acts, and pause and cancel events are ignored.
        CommonInput input = new CommonInput(TAG, new LogicCallback() {
            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }

            @Override
            public void onResult(OutputBase output, Object... info) {
                // There are three outcomes. A failure shows a toast built from the output. Success
                // with no info shows the download-failed toast. Success with info uses its first
                // element as the song.
                if (output.success) {
                    if (info != null && info.length != 0) {
                        //获取当个对象
                        MusicContent musicContent = (MusicContent) info[0];
                        Logger.d(TAG, "musicContent = " + musicContent.toString());
                        UserContentRelation relation = musicContent.getRelation();
                        //未购买
                        if (relation == null) {
                            jumpToPurchaseMusic(musicContent);
                        } else {
                            if (relation.getBoughtStatus() == 1) {//已购买
                                //下载
                                downloadMusic(musicContent);
                            } else {
                                //未购买
                                jumpToPurchaseMusic(musicContent);
                            }
                        }
                    } else {
                        ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
                    }
                } else {
                    ToastUtil.showToast((CommonOutput) output);
                }
            }

            private void jumpToPurchaseMusic(MusicContent musicContent) {
                // The song is handed to the purchase page as a JSON string under
                // "key_musiccontent".
                Intent intent = new Intent((MusicBaseActivity) mContext, PurchaseMusicActivity.class);
                intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
                mContext.startActivity(intent);
            }
        }).setIsUseHttpCache(false);
        // The input is sent with the HTTP cache turned off through setIsUseHttpCache(false).
        mMusicLogic.queryMusicByMusicId(input, musicCode);
    }

    /**
     * 下载歌曲
     */
    private void downloadMusic(final MusicContent content) {
        // Only the full-track presentation is used. If it is missing, the download-failed toast is
        // shown and no dialog opens.
        ContentPresent mContentPresent = AppTool.getContentPresent(content, GlobalConstants.MusicConstants.MusicType.FullTrack);
        Vector<FileContent> mFileContent = new Vector<FileContent>();
        //音质菜单的数据
        if (mContentPresent == null) {
            ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
        } else {
            // The presentation's file contents are copied into a Vector that the quality dialog
            // uses as its list of choices.
            mFileContent.addAll(mContentPresent.getFileContents());
            Logger.d(TAG, "mFileContent size = " + mFileContent.size());
            //音质菜单------START--------
            int stringResId = R.string.gui_purchase_pagefield_select_quality_music_desc;
            DialogUtil.showChooseDownloadQualityDialog(mContext, mFileContent, new ChooseDownloadQualityDialog.DialogListener() {
                @Override
                public void onChooseItem(DownloadTask.QualityType qualityType, boolean sync) {
                    // On a choice, a task is built for the selected quality, the context is
                    // attached as its Activity and the dialog's sync flag is set. The task is then
                    // passed to the download logic with a null first argument.
                    DownloadTask task = getDownloadTask(qualityType, content);
                    task.setActivity((Activity) mContext);
                    task.setSynToTrueCloud(sync);
                    Logger.d(TAG, "start download: " + task);
                    mDownloadLogic.downloadMusic(null, task);
                }
            }, stringResId, mGABean);
            //音质菜单------END--------
        }
    }

    /**
     * 初始化下载信息
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType, MusicContent musicContent) {
        // Returns null for null content. Otherwise the task is generated for the full track with
        // the chosen quality, the transaction id from AppTool and the MusicDownload type, and the
        // content is attached with setMusic.
        DownloadTask task = null;
        if (musicContent == null) {
            return null;
        }
        task = DownloadTask.genDownloadTask(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack,
                qualityType, AppTool.getTransactionId(musicContent), DownloadTask.DownloadType.MusicDownload);
        task.setMusic(musicContent);
        return task;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The field is cleared after dismissing, so the click path closes the popup at most once.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected String getEventType() {
        // Uses the same lookup as the label, so the event type matches the shown name.
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_download));
    }

}
