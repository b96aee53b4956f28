package com.huawei.ambp.ability.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框提示Util类，完成常用的提示框的显示
 */
public class DialogUtil {

    /**
     * Shared by every dialog passed to blockSearchKey. It consumes only the search key and lets
     * every other key through.
     */
    private static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                // 拦截Search按键
                return true;

            }

            return false;
        }
    };

    /**
     * 确认对话框对应的按钮和标题
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            提示信息
     * @param listener       确定事件监听
     * @param positiveButton 确定按钮内容
     * @return 对话框
     */
    public static Dialog confirmDialog(Context context, int title, int msg,
            DialogInterface.OnClickListener listener,
            int positiveButton) {
        // Single-button dialog. The button text is resolved from the resource id here, while the
        // title and message ids are resolved by the builder.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg).setPositiveButton(context.getResources().getString(positiveButton), listener)
                .create();
        return dialog;
    }

    /**
     * 确认对话框可设置按钮文字和标题
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            提示信息
     * @param listener       确定事件监听
     * @param positiveButton 确定按钮内容
     * @return 对话框
     */
    public static Dialog confirmDialog(Context context, String title,
            String msg,
            DialogInterface.OnClickListener listener,
            int positiveButton) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getResources().getString(positiveButton), listener)
                .create();
        return dialog;
    }

    /**
     * @param dialog 关闭弹出框
     */
    public static void dialogDismiss(Dialog dialog) {
        // Null-tolerant, so callers can dismiss a dialog that was never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * @param dialog 关闭弹出框
     */
    public static void alertDialogDismiss(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 将进度框关闭
     *
     * @param progressDialog 进度条
     */
    public static void progressDialogDismiss(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * 可选对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             提示信息
     * @param positiveListener 确定事件监听
     * @param positiveButton   确定按钮内容
     * @param negativeButton   取消按钮内容
     * @return 对话框
     */
    public static Dialog optionDialog(Context context, int title, int msg,
            DialogInterface.OnClickListener positiveListener,
            int positiveButton,
            int negativeButton) {
        // The same listener serves both buttons. Its which argument tells positive from negative.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, positiveListener).create();

        return dialog;
    }

    /**
     * 可选对话框的构建之选择事件监听
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             提示信息
     * @param positiveListener 确定事件监听
     * @param keyListener      按键事件监听
     * @param positiveButton   确定按钮内容
     * @param negativeButton   取消按钮内容
     * @return 对话框
     */
    public static Dialog optionDialog(Context context, String title,
            String msg,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnKeyListener keyListener,
            int positiveButton, int negativeButton) {
        // Passing a null keyListener leaves key handling at its default.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg).setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, positiveListener)
                .setOnKeyListener(keyListener).create();

        return dialog;
    }

    /**
     * 等待对话框的构造方法
     *
     * @param context 上下文
     * @param msg     提示信息
     * @param listener 取消事件监听
     * @return 对话框
     */
    public static ProgressDialog getWaitProgressDialog(Context context,
            String msg,
            DialogInterface.OnCancelListener listener) {
        // A spinner that ignores back and cancel (setCancelable false). The cancel listener only
        // fires if cancel() is called directly.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage(msg);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        if (listener != null) {
            progress.setOnCancelListener(listener);
        }
        return progress;
    }

    /**
     * 屏蔽Search按键，并禁止点击外部关闭
     *
     * @param dialog 对话框
     * @return 对话框
     */
    public static AlertDialog blockSearchKey(AlertDialog dialog) {
        // Also disables outside-touch dismiss. Every overload below does the same.
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog blockSearchKey(Dialog dialog) {
        dialog.setOnKeyListener(keyListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog blockSearchKey(
            ProgressDialog progressDialog) {
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static AlertDialog setOnKeyListener(AlertDialog dialog,
            DialogInterface.OnKeyListener inkeyListener) {
        dialog.setOnKeyListener(inkeyListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog setOnKeyListener(Dialog dialog,
            DialogInterface.OnKeyListener inkeyListener) {
        dialog.setOnKeyListener(inkeyListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog setOnKeyListener(
            ProgressDialog progressDialog,
            DialogInterface.OnKeyListener inkeyListener) {
        progressDialog.setOnKeyListener(inkeyListener);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Shared instance. Its dialog, window and viewLayout fields carry over between callers, so one
     * user's dialog can be seen by another.
     */
    private static DialogUtil messageParent = new DialogUtil();

    /**
     * 获取单例
     *
     * @return DialogUtil 弹出框
     */
    public static DialogUtil getMessageParent() {
        return messageParent;
    }

    /**
     * Holds the last dialog built by any create method. Each create call replaces it without
     * dismissing the previous one.
     */
    private Dialog dialog = null;
    /**
     * Cached on the first sizing or location call for each dialog. After that, every
     * setDialogLocation, setDialogWH and setDialogWidth call on this instance does nothing until
     * a new dialog is created.
     */
    private Window window = null;
    private View viewLayout;

    /**
     * 获取弹出框
     *
     * @return 弹出框
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 获取弹出框布局
     *
     * @return layout
     */

    public View getViewLayout() {
        return viewLayout;
    }

    /**
     * @param viewLayout layout
     */
    public void setViewLayout(View viewLayout) {
        this.viewLayout = viewLayout;
    }

    /**
     * 
     * @param view 弹出框内容
     * @param context 上下文对象
     * @param thene 样式
     * @return 弹出框
     */
    public Dialog createDialog(View view, Activity context, int thene) {
        // Content view is set and the dialog is made cancelable, including by an outside touch.
        dialog = new Dialog(context, thene);
        setDialog(view);
        return dialog;
    }

    /**
     * @param context 上下文
     * @param theme 主题
     * @return 弹出框
     */
    public Dialog createMyDialog(Activity context, int theme) {
        // Creates the dialog without a content view. The caller must supply one before it is
        // shown.
        dialog = new Dialog(context, theme);
        return dialog;
    }

    /**
     * @param contentView 弹出框内容
     * @param context 上下文
     * @param theme 主题
     * @return 弹出框
     */
    public Dialog createDefaultDialog(View contentView, Activity context,
            int theme) {
        // Cancelable by back, but outside touch is left at the theme default.
        dialog = new Dialog(context, theme);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * @param view 弹出框内容
     * @param context 上下文
     * @param thene 主题
     * @return 弹出框
     */
    public Dialog createMyDialog(View view, Activity context, int thene) {

        dialog = new Dialog(context, thene);

        setDialog(view);

        return dialog;
    }

    /**
     * @param resourceId 布局资源ID
     * @param context 上下文
     * @param thene 主题
     * @return 弹出框
     */
    public Dialog createDialogByLayout(int resourceId, Activity context,
            int thene) {
        dialog = new Dialog(context, thene);
        dialog.setContentView(resourceId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    private void setDialog(View view) {
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelable(true);
    }

    /**
     * @param x 水平偏移
     * @param y 竖直偏移
     */
    public void setDialogLocation(int x, int y) {
        // Gravity TOP makes y an offset from the top edge. The attributes are only handed to
        // onWindowAttributesChanged, not through setAttributes as the other setters do.
        if (dialog != null && window != dialog.getWindow()) {

            window = dialog.getWindow();

            WindowManager.LayoutParams param = window.getAttributes();

            param.gravity = Gravity.TOP;// 指定x,y的坐标原点所在的位置

            param.x = x;// 水平方向的偏移

            param.y = y;// 竖直方向的偏移

            dialog.onWindowAttributesChanged(param);
        }
    }

    /**
     * @param width 宽度
     * @param height 高度
     */
    public void setDialogWH(int width, int height) {
        // Runs only once per dialog because of the window cache.
        if (dialog != null && window != dialog.getWindow()) {

            window = dialog.getWindow();

            WindowManager.LayoutParams param = window.getAttributes();

            param.width = width;

            param.height = height;

            window.setAttributes(param);

            dialog.onWindowAttributesChanged(param);
        }
    }

    /**
     * @param width 宽度
     */
    public void setDialogWidth(int width) {
        if (dialog != null && window != dialog.getWindow()) {

            window = dialog.getWindow();

            WindowManager.LayoutParams param = window.getAttributes();

            param.width = width;

            window.setAttributes(param);

            dialog.onWindowAttributesChanged(param);
        }
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @param width 宽度
     * @param height 高度
     * @param x 水平偏移
     * @param y 竖直偏移
     */
    public void setDialogLocation(int width, int height, int x, int y) {
        if (dialog != null && window != dialog.getWindow()) {

            window = dialog.getWindow();

            WindowManager.LayoutParams param = window.getAttributes();

            param.gravity = Gravity.TOP;

            param.x = x;

            param.y = y;

            param.width = width;

            param.height = height;

            window.setAttributes(param);

            dialog.onWindowAttributesChanged(param);

        }
    }

    /**
     * @param context 上下文
     * @param theme 主题
     * @return 弹出框
     */
    public Dialog showDialog(Activity context, int theme) {
        // Builds the dialog only when none exists, so later theme or viewLayout changes are
        // ignored until the dialog field is replaced.
        if (dialog == null) {
            createDialog(viewLayout, context, theme);
        }
        return show();
    }

    /**
     * @param context 上下文
     * @param theme 主题
     * @return 弹出框
     */
    public Dialog showMyDialog(Activity context, int theme) {
        if (dialog == null) {
            createMyDialog(viewLayout, context, theme);
        }
        show();
        return dialog;
    }

    /**
     * @param context 上下文
     * @param theme 主题
     * @return 弹出框
     */
    public Dialog showDefaultDialogDialog(Activity context, int theme) {
        if (dialog == null) {
            createDefaultDialog(viewLayout, context, theme);
        }
        show();
        return dialog;
    }

    /**
     * @param view 弹出框内容
     * @return 弹出框
     */
    public Dialog showMyDialog(View view) {
        // Does nothing when no dialog exists yet or it is already showing.
        if (dialog != null && !dialog.isShowing()) {
            setDialog(view);
            dialog.show();
        }
        return dialog;
    }

    /**
     * @return 弹出框
     */
    public Dialog show() {
        // Guards against calling show twice. Returns null when nothing was created.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

}
