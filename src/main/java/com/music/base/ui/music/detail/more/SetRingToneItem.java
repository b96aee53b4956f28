/*
 * Builds the popup menu entry that offers the current song as a ringtone. The constructor gets
 * account, music and download logic from the LogicCenter singleton and installs a click listener
 * that reads the musicContent and dialog fields. A click records the analytics event and then
 * takes one of three routes: a logged-out user is sent to the login screen, a song with no
 * ringtone present ID gets a toast, and otherwise the user's relation to the song is queried so
 * that its bought status picks between the ringtone list and the purchase screen. The dialog is
 * dismissed after whichever route ran.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseRingtoneActivity;
import com.music.base.ui.mymusic.ringtone.RingtoneSongListActivity;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.Vector;

public class SetRingToneItem extends PopupMenuListItem {
    private static final String TAG = "SetRingToneItem";

    private IAccountLogic mAccountLogic;
    private IMusicLogic mMusicLogic;
    IDownloadLogic mDownloadLogic;

    private Context mContext;

    private PopupMenuDialog dialog;

    private MusicContent musicContent;

    public SetRingToneItem(Context context) {
        mAccountLogic = (IAccountLogic) LogicCenter
                .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        mMusicLogic = (IMusicLogic) LogicCenter
                .getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        mContext = context;
        setItemIcon(R.drawable.icon_menu_set_ringtone_selector);

        setItemName(mContext.getString(R.string.gui_common_pagelist_menu_set_ringtone));

        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();

                // The present ID is derived for the ringtone music type; a null or empty result
                // means there is nothing to buy or set, and this is checked only once the user is
                // logged in.
                String presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.Ringtone);

                if (!mAccountLogic.isLogin()) {
                    Intent intent = ToLogin.getLoginIntent(mContext);
                    mContext.startActivity(intent);
                } else if (StringUtil.isNullOrEmpty(presentId)) {
                    ToastUtil.showToast(R.string.msg_rbt_message_ringtone_not_exist);
                } else {
                    queryRelation();
                }

                // Dismissal runs right after the branch, so the menu closes while the relation
                // query may still be pending; the asynchronous callback never touches the dialog.
                dismissDialog();
            }

            // musicContent must have been set through setMusicContent before a click reaches here,
            // because its music code and name are read directly.
            private void queryRelation() {
                Vector<String> idlist = new Vector<String>();
                idlist.addElement(musicContent.getMusicCode());
                // setIsUseHttpCache(false) asks for a fresh answer rather than a cached one, and
                // the analytics operation name is the song's name.
                mMusicLogic.queryUserContentRelation(new CommonInput(TAG, new LogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... o) {
                        if (output.success) {
                            // A successful output that carries no payload ends silently, with
                            // neither a toast nor navigation.
                            if (o == null || o.length == 0) {
                                return;
                            }
                            Vector<UserContentRelation> relations = (Vector<UserContentRelation>) o[0];
                            Logger.d(TAG, "relations = " + relations);

                            // Only the first relation is examined, which lines up with the single
                            // music code placed in idlist.
                            UserContentRelation relation = relations.get(0);

                            if (relation != null) {
                                // A bought status of 1 opens the user's ringtone list; any other
                                // value, for example 0, leads to the purchase screen instead.
                                if (relation.getBoughtStatus() == 1) {
                                    jumpToRingtoneList();
                                } else {
                                    jumpToPurchaseRingtone();
                                }
                            }
                        } else {
                            // On failure the output is cast to CommonOutput so the toast can show
                            // its message.
                            ToastUtil.showToast((CommonOutput) output);
                        }
                    }

                    // Pause and cancel events are ignored, so an interrupted query shows nothing
                    // to the user.
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... arg2) {
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                    }
                }).setIsUseHttpCache(false).setGaOperationName(musicContent.getMusicName()),
                        "5", idlist);
            }
        });
    }

    /**
     * The purchase screen receives the song serialized to a string under key_musiccontent; the
     * cast means the context must be a MusicBaseActivity or a ClassCastException is thrown.
     */
    private void jumpToPurchaseRingtone() {
        Intent intent = new Intent((MusicBaseActivity) mContext, PurchaseRingtoneActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(musicContent));
        mContext.startActivity(intent);
    }

    private void jumpToRingtoneList() {
        Intent intent = new Intent((MusicBaseActivity) mContext, RingtoneSongListActivity.class);
        mContext.startActivity(intent);
    }

    public void setMusicContent(MusicContent musicContent) {
        Logger.d(TAG, "setMusicContent" + " : " + musicContent);
        this.musicContent = musicContent;
    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clearing the reference after dismissing makes a second call do nothing until setDialog
     * supplies a new dialog.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * The analytics event type reuses the localized menu label, so its text follows the app's
     * current language.
     */
    @Override
    protected String getEventType() {
        return mContext.getString(R.string.gui_common_pagelist_menu_set_ringtone);
    }
}
