/*
 * Provides a single popup-menu entry that starts setting a song as a ringback tone. A click first
 * requires login. If the song already carries an Rbt present ID, the purchase screen opens
 * directly; otherwise a tone query is sent to RbtLogic. The query's callback picks between a
 * not-found toast, a tone-selection dialog and the purchase screen, and it handles login or
 * phone-binding pauses by forwarding the continue ID. setMusicContent must be called before a
 * click, and the context must be a MusicBaseActivity, because it is cast when building purchase
 * intents.
 */
package com.music.base.ui.music.detail.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.SelectRBTToneDialog;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

/**
 * 列表更多菜单添加到个人铃声List项
 */

public class SetRbtItem extends PopupMenuListItem {

    private static final String TAG = SetRbtItem.class.getSimpleName();

    private MusicContent musicContent;
    private Context mContext;
    private RbtLogic mRbtLogic = (RbtLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.RbtLogic);
    private IAccountLogic mAccountLogic =
        (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * The hosting menu, used for the loading view and for dismissal. dismissDialog sets it to
     * null, after which the loading calls become no-ops.
     */
    private PopupMenuDialog dialog;

    public SetRbtItem(Context context) {
        mContext = context;

        setItemIcon(R.drawable.icon_menu_set_rbt_selector);
        setItemName(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_set_rbt)));
        setListener(new PopupMenuListener() {

            @Override
            public void doClickAction() {
                submitGA();

                // The present ID is computed before the login check and is used only on the
                // logged-in path; it reads musicContent, so that field must already be set.
                String presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.Rbt);
                if (!mAccountLogic.isLogin()) {
                    Intent intent = ToLogin.getLoginIntent(mContext);
                    mContext.startActivity(intent);
                    dismissDialog();
                } else {
                    // An empty ID sends the tone query, which keeps the menu open with a loading
                    // view until the callback closes it. A non-empty ID serializes the song into
                    // the purchase intent and closes the menu at once.
                    if (StringUtil.isNullOrEmpty(presentId)) {
                        // 歌曲铃声 ID为空，因为购买或下载铃声需要presentID，所有需要进行整首歌铃声查询
                        sendQueryMusicToneInfoReq();
                    } else {
                        // 该歌曲铃声ID不为空，可以直接购买或者下载
                        Intent intent = new Intent((MusicBaseActivity) mContext, PurchaseRbtActivity.class);
                        intent.putExtra("key_rbt_musiccontent",
                            JsonUtil.musicContentToStr(musicContent));
                        mContext.startActivity(intent);
                        dismissDialog();
                    }
                }
            }
        });
    }

    /**
     * 发送查询整曲铃声信息的逻辑请求
     */
    private void sendQueryMusicToneInfoReq() {
        // The loading view is shown on the popup menu itself, so it appears only if setDialog was
        // called.
        showLoadingView();

        final CommonInput input =
            new CommonInput(TAG, new LogicCallback() {

                @Override
                public void onResult(OutputBase output, Object... os) {
                    // hideLoadingView runs before dismissDialog because dismissDialog nulls the
                    // dialog field; in the reverse order, the hide call would find no dialog and
                    // do nothing.
                    hideLoadingView();
                    dismissDialog();

                    CommonOutput commonOutput = (CommonOutput) output;
                    if (commonOutput.success) {
                        // The tone list arrives as the first extra callback argument.
                        ArrayList<ToneInfo> toneList = ObjectUtil.getObject(0, os);
                        if (toneList == null || toneList.isEmpty()) {
                            ToastUtil.showToast(R.string.msg_rbt_message_rbt_not_exist);
                        } else {
                            // The count picks the next step. For example, 3 tones open the
                            // selection dialog, 1 tone goes straight to purchase with that
                            // ToneInfo serialized under the same intent key the direct path uses
                            // for the song, and 0 tones or a null list only show a toast.
                            if (toneList.size() > 1) {
                                // 显示选单弹层
                                SelectRBTToneDialog rbtToneDialog = new SelectRBTToneDialog(mContext, musicContent,
                                    toneList);
                                rbtToneDialog.show();
                            } else { // 只有一个铃声，直接跳转购买页面
                                Intent intent = new Intent((MusicBaseActivity) mContext, PurchaseRbtActivity.class);
                                intent.putExtra("key_rbt_musiccontent",
                                    JsonUtil.toneInfoToStr(toneList.get(0)));
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        // On failure, the output itself is passed to the toast helper to produce
                        // the message.
                        ToastUtil.showToast(commonOutput);
                    }
                }

                @Override
                public void onPause(PauseReasonType pauseEvent, String continueID, Object... os) {
                    hideLoadingView();
                    dismissDialog();

                    if (PauseReasonType.Unlogin == pauseEvent) { // 未登录
                        doUnLogin(continueID);
                    } else if (PauseReasonType.UnbindPhone == pauseEvent) { // 未绑定手机号
                        doUnbindPhone(continueID);
                    }
                }

                @Override
                public void onCancel(PauseReasonType cancelEvent) {
                    hideLoadingView();

                }
            });

        // The song name is attached as the analytics operation name before the query is issued
        // with the song's music code.
        input.setGaOperationName(musicContent.getMusicName());

        mRbtLogic.queryMusicToneInfo(input, this.musicContent.getMusicCode());

    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;

    }

    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nulling the field makes repeated calls harmless: a second dismiss, or a later show or hide
     * of the loading view, does nothing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 未登录，跳转登录页面，需要带上继续执行的CommandId
     */
    private void doUnLogin(String continueID) {
        Intent intent = ToLogin.getLoginIntent(mContext);
        // The continue ID travels with the login intent so the paused command can be resumed once
        // the user logs in.
        intent.putExtra("key_continue_commandid", continueID);
        mContext.startActivity(intent);
    }

    /**
     * 未绑定手机号，弹出绑定手机号对话框，确定需要跳转绑定手机号页面
     */
    private void doUnbindPhone(final String continueID) {
        // Only the confirm button navigates, opening the phone-binding screen with the continue ID
        // and then closing the alert.
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                Intent intent = new Intent(mContext, BindPhoneNumActivity.class);
                intent.putExtra("key_bounded_continueid", continueID);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        };

        String ok = mContext.getString(R.string.gui_userinfo_musicclub_pagedialog_bind_account_ok_btn);
        String cancel = ConfigMgr.getInstance().getString(
            mContext.getString(R.string.gui_common_pagedialog_btn_cancel));

        String titleId = ConfigMgr.getInstance().getString(
            mContext.getString(R.string.gui_userinfo_musicclub_pagedialog_bind_account_content));

        // The cancel-side listener is built from the prompt text and the cancel label. It calls
        // its superclass first, to keep that analytics behavior, and then dismisses the alert.
        DialogUtil.showAlertDialog(mContext, null, titleId, cancel, ok, new OnDialogClickListenerWithGA(titleId,
            cancel) {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        }, okClick);
    }

    private void showLoadingView() {
        if (dialog != null) {
            dialog.showLoadingView();
        }
    }

    private void hideLoadingView() {
        if (dialog != null) {
            dialog.hideLoadingView();
        }

    }

    @Override
    protected String getEventType() {
        // Returns the same configured string used as the item's label.
        return ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagelist_menu_set_rbt));
    }

}
