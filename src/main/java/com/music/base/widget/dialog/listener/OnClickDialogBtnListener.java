package com.music.base.widget.dialog.listener;

/**
 * 点击弹出框中按钮的侦听接口<br>
 */

public interface OnClickDialogBtnListener {
    /**
     * 确定的相应事件
     */
    void onOk();

    /**
     * 取消的响应事件
     */
    void onCancel();

}
