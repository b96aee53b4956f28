/*
 * Asks the user to log out after a subscription retry fails, and reports the choice through an
 * OnClickDialogBtnListener. The one-argument constructor inflates the layout, fills in the message
 * and button label from ConfigMgr, and wires the logout and close buttons. The closeByLogout flag
 * ties onClick and the overriding dismiss together, so each path reports the outcome once.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.drabevex.truemusic.R;

public class RetrySubScribeFailDialog extends Dialog implements View.OnClickListener {

    OnClickDialogBtnListener listener;
    /**
     * Stays false until a button click with a listener attached. Once set it is never cleared, so
     * later dismiss calls skip the extra onCancel.
     */
    boolean closeByLogout = false;

    public RetrySubScribeFailDialog(Context context) {
        super(context, R.style.dialog_alert_style);
        setContentView(R.layout.dialog_retry_subcribe_fail_layout);
        ((TextView) findViewById(R.id.dialog_desp)).setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_alert_error_msg_to_logout)));

        // Only the constructor that sets the content view wires these buttons.
        Button logout = (Button) findViewById(R.id.login_out_btn);
        logout.setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_userinfo_pagefield_logout)));
        logout.setOnClickListener(this);
        findViewById(R.id.dialog_retry_sub_close).setOnClickListener(this);
    }

    public RetrySubScribeFailDialog(Context context, int themeResId) {
        super(context, R.style.dialog_alert_style);
    }

    protected RetrySubScribeFailDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.dialog_alert_style);
    }

    public void setListener(OnClickDialogBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_out_btn:
                if (listener != null) {
                    listener.onOk();
                    // The flag is set so the dismiss that follows does not also report onCancel
                    // after onOk.
                    closeByLogout = true;
                }
                break;
            case R.id.dialog_retry_sub_close:
                if (listener != null) {
                    // With the close button, onCancel fires here; the flag is set so the
                    // overriding dismiss does not report it again.
                    listener.onCancel();
                    closeByLogout = true;
                }
                break;
            default:
                break;
        }

        // Runs for every click, so either button closes the dialog after its callback.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Handles dismissal that does not come from a button, such as a back press: the listener
        // gets onCancel. After a button click, it gets nothing further here.
        if (!closeByLogout && listener != null) {
            listener.onCancel();
        }
    }
}
