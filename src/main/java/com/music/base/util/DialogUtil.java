/*
 * Static helpers that build and show the app's dialogs, mostly through CustomAlertDialog.Builder,
 * plus a few specialised dialog classes. Most methods create a new local dialog on each call and
 * keep no reference to it. Two methods, the showAlertDialog taking a String title and an int
 * message, and showAlertMessage, store their dialog in the shared static field instead. While that
 * dialog is showing, further calls to either one are ignored, and dialogDissmiss can close it
 * later.
 */
package com.music.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.FileContent;
import com.music.base.MusicApplication;
import com.music.base.ui.app.comment.RateAppDialog;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.ChooseDownloadQualityDialog;
import com.music.base.widget.dialog.CustomAlertDialog;
import com.music.base.widget.dialog.LoginPromptDialog;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.drabevex.truemusic.R;

import java.util.Vector;

public class DialogUtil {

    /**
     * Shared by the two single-instance methods and dialogDissmiss. It may still hold a dismissed
     * dialog, so each use checks isShowing() as well as null.
     */
    public static CustomAlertDialog dialog;

    /**
     * Builds a plain Dialog from dialog_alert_layout with one button that dismisses it. The local
     * dialog shadows the static field, so dialogDissmiss cannot close it. Outside touches do not
     * cancel it, but the back key still can, because cancelable is left at the Dialog default.
     */
    public static void showAlertDialog(Context context, String message, GABean gaBean) {
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert_layout, null);
        TextView assureDesp = (TextView) contentView.findViewById(R.id.dialog_desp);
        assureDesp.setText(message);
        Button assureBtn = (Button) contentView.findViewById(R.id.regist_alert_assure);

        assureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Title and message are literal strings. The buttons use the common cancel and OK texts, and
     * only the OK button gets a listener.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       final DialogInterface.OnClickListener okClick, GABean gaBean) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).setTitle(
                title).setMessage(message).setNegativeButton(
                R.string.gui_common_pagedialog_btn_cancel, null).setPositiveButton(
                R.string.gui_common_pagedialog_btn_ok, okClick)
                .create();
        dialog.show();
    }

    /**
     * Here cancelResId and okResId are String texts handed to the builder, and both buttons get
     * listeners from the caller.
     */
    public static void showAlertDialog(Context context, String title,
                                       String message, String cancelResId, String okResId,
                                       final DialogInterface.OnClickListener cancelClick, final DialogInterface.OnClickListener okClick) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).setTitle(
                title).setMessage(message).setNegativeButton(
                cancelResId, cancelClick).setPositiveButton(
                okResId, okClick).create();
        dialog.show();
    }

    /**
     * Same as the String variant, but title, message and button texts are all resource ids.
     */
    public static void showAlertDialog(Context context, int title,
                                       int message, int cancelResId, int okResId,
                                       final DialogInterface.OnClickListener cancelClick, final DialogInterface.OnClickListener okClick, GABean gaBean) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).setTitle(
                title).setMessage(message).setNegativeButton(
                cancelResId, cancelClick).setPositiveButton(
                okResId, okClick).create();
        dialog.show();
    }

    /**
     * Single-instance variant: if the shared dialog from this method or from showAlertMessage is
     * on screen, the call does nothing. For example, calling with message A and then with message
     * B before A is closed leaves A showing and drops B's text and listener.
     */
    public static void showAlertDialog(Context context, String title,
                                       int message, int okResId, final DialogInterface.OnClickListener okClick, GABean gaBean) {
        // A new dialog is built whenever none is showing, so it uses the current title, message,
        // button, listener and context.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CustomAlertDialog.Builder(context).setTitle(
                    title).setMessage(message).setNegativeButton(
                    R.string.gui_common_pagedialog_btn_cancel, null).setPositiveButton(
                    okResId, okClick).create();
        }

        // Also reached right after a fresh dialog is built; the check only matters when the shared
        // dialog was already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Passes keyListener to the builder's setBackButton, so back-key handling is left to the
     * caller.
     */
    public static void showConfirmDialog(Context context, int titleId, int messageResId, int leftBtnTextResId, int rightBtnTextResId, DialogInterface.OnClickListener leftBtnClick,
                                         DialogInterface.OnClickListener rightBtnClick, DialogInterface.OnKeyListener keyListener, GABean gaBean) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).setTitle(
                titleId).setMessage(messageResId).setNegativeButton(
                leftBtnTextResId, leftBtnClick).setPositiveButton(
                rightBtnTextResId, rightBtnClick).setBackButton(keyListener)
                .create();
        dialog.show();
    }

    /**
     * One of three edit dialogs built the same way. The title and edit hint come from ConfigMgr,
     * the cancel button has no listener, and the save button's text comes straight from resources
     * rather than through ConfigMgr. All three pass the same flag string to the builder.
     */
    public static void showEditNickNameDialog(Context context, DialogInterface.OnClickListener rightBtnClick, GABean gaBean) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context)
                .setTitle(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_userinfo_pagefield_default_nickname_display)))
                .setEditHintText(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_userinfo_pagedialog_new_nickname_empty_tip)))
                .setNegativeButton(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_common_pagedialog_btn_cancel)), null)
                .setPositiveButton(context.getString(R.string.gui_common_pagedialog_btn_save),
                        rightBtnClick)
                .setFlag("dialog_show_edit_flag").create();
        dialog.show();
    }

    /**
     * Same shape as the nickname dialog, titled for adding a playlist; rightBtnClick receives the
     * save press.
     */
    public static void showAddSelflistDialog(Context context, DialogInterface.OnClickListener rightBtnClick, GABean gaBean) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context)
                .setTitle(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_mymusic_pagefield_add_new_playlist)))
                .setEditHintText(
                        ConfigMgr.getInstance().getString(
                                context
                                        .getString(R.string.gui_mymusic_pagefield_selflist_dialog_listname)))
                .setNegativeButton(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_common_pagedialog_btn_cancel)), null)
                .setPositiveButton(context.getString(R.string.gui_common_pagedialog_btn_save),
                        rightBtnClick)
                .setFlag("dialog_show_edit_flag").create();
        dialog.show();
    }

    /**
     * Same as the add-playlist dialog except for the title.
     */
    public static void showEditSelflistNameDialog(Context context, DialogInterface.OnClickListener rightBtnClick, GABean gaBean) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context)
                .setTitle(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_mymusic_pagefield_edit_my_playlist)))
                .setEditHintText(
                        ConfigMgr.getInstance().getString(
                                context
                                        .getString(R.string.gui_mymusic_pagefield_selflist_dialog_listname)))
                .setNegativeButton(
                        ConfigMgr.getInstance().getString(
                                context.getString(R.string.gui_common_pagedialog_btn_cancel)), null)
                .setPositiveButton(context.getString(R.string.gui_common_pagedialog_btn_save),
                        rightBtnClick)
                .setFlag("dialog_show_edit_flag").create();
        dialog.show();
    }

    /**
     * The listener and GA bean are set on the quality dialog before show(), so they are in place
     * when it appears. stringId goes to its constructor along with the file list.
     */
    public static void showChooseDownloadQualityDialog(Context context,
                                                       Vector<FileContent> fileContentList,
                                                       ChooseDownloadQualityDialog.DialogListener dialogListener, int stringId, GABean gaBean) {
        ChooseDownloadQualityDialog dialog = new ChooseDownloadQualityDialog(context,
                R.style.dialog_alert_style, fileContentList, stringId);
        dialog.setListener(dialogListener);
        dialog.setGABean(gaBean);
        dialog.show();
    }

    /**
     * The message and OK text pass through ConfigMgr, while the cancel button receives a raw
     * resource id. isShowTitle decides whether the title area is shown.
     */
    public static void showBindPhoneDialog(
            final Context context, int message, int cancelResId, int okResId,
            boolean isShowTitle, final DialogInterface.OnClickListener cancelClick,
            final DialogInterface.OnClickListener okClick) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context)
                .setMessage(ConfigMgr.getInstance().getString(context.getString(message))).
                        setTilteShow(isShowTitle)
                .setNegativeButton(cancelResId, cancelClick).
                        setPositiveButton(ConfigMgr.getInstance().getString(context.getString(okResId)), okClick)
                .create();
        dialog.show();
    }

    public static boolean hasShowSession = false;

    /**
     * Shows the rating dialog unconditionally; RateAppUtil applies the login and once-only checks
     * before calling it.
     */
    public static void showRateAppDialog(final Context context) {
        RateAppDialog dialog = new RateAppDialog(context, R.style.dialog_alert_style);
        dialog.show();
    }

    /**
     * Content is applied after show() here, whereas showUpdateToVIPDialog sets its content before
     * showing.
     */
    public static void showLoginPromptDialog(final Context context, String content, String loginTxt, String delayText, LoginPromptDialog.LoginPromptDialogAlertListener listener, GABean gaBean) {
        LoginPromptDialog dialog = new LoginPromptDialog(context,
                R.style.dialog_alert_style);
        dialog.setListener(listener);
        dialog.setGABean(gaBean);
        dialog.show();
        dialog.setContent(content, loginTxt, delayText);
    }

    public static void showUpdateToVIPDialog(Context context, String title, String desc, String updateTxt, String delayText, OpenMusicClubDialog.UpdateToVIPDialogAlertListener listener) {
        OpenMusicClubDialog dialog = new OpenMusicClubDialog(context, R.style.dialog_alert_style);
        dialog.setListener(listener);
        dialog.setContent(title, desc, updateTxt, delayText);
        dialog.show();
    }

    /**
     * A blocking dialog. Its only button dismisses it and quits the application through
     * MusicApplication. With cancel disabled and every key consumed, there is no other way to
     * close it.
     */
    public static void showAlertCountryDialog(Context context, GABean gaBean) {
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MusicApplication.getInstance().quit();
            }
        };
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context).setTitle(null).setMessage(
                R.string.gui_alert_body_message_country_notallow).setPositiveButton(
                R.string.gui_common_pagedialog_btn_ok, okClick).create();
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;// consume every key so the dialog cannot be dismissed
            }
        });
        dialog.show();
    }

    /**
     * Shares the static dialog with the single-instance showAlertDialog, so nothing happens while
     * either one is showing. Unlike that method, the title and message here are plain strings and
     * there is no cancel button.
     */
    public static void showAlertMessage(Context context, String title, String message, final DialogInterface.OnClickListener okClick, GABean gaBean) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CustomAlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.gui_alert_common_btn_ok, okClick)
                    .create();
            // Not cancelable, so it closes only through its button or dialogDissmiss; the builder's
            // back-key listener, which dismisses any dialog, is dropped for that.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(null);
            dialog.show();
        }
    }

    /**
     * Closes only the dialog held in the static field; dialogs created by the other methods are
     * unaffected.
     */
    public static void dialogDissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
