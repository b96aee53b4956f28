/*
 * Full-screen prompt shown before a survey, with a "don't ask" checkbox and two buttons. Each
 * button notifies an OnClickDialogBtnListener, records events through GATool, then dismisses. The
 * back key is ignored, so the buttons are the only way to close the dialog. The checkbox can be
 * read directly or through dontAskChecked once onCreate has found it.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.drabevex.truemusic.R;

public class NPSPreDialog extends Dialog {

    /**
     * Public so callers can read it directly. It stays null until onCreate runs initView.
     */
    public CheckBox checkBox;

    /**
     * Optional. Both buttons still track their events and dismiss when no listener is set.
     */
    OnClickDialogBtnListener listener;

    public NPSPreDialog(@NonNull Context context) {
        // Both public constructors use the full-screen light theme whatever themeResId is.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    public NPSPreDialog(@NonNull Context context, int themeResId) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    protected NPSPreDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置视图
        setContentView(R.layout.dialog_pre_nps);
        // 设置dialog背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }
    public void setListener(OnClickDialogBtnListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // 初始化控件
        checkBox = findViewById(R.id.dialog_pre_nps_dont_ask);
        // The "later" button reports onCancel, tracks "DontAsk" if the box is ticked, and always
        // tracks "Skip". With the box ticked, it sends two events: "DontAsk" and then "Skip".
        findViewById(R.id.dialog_pre_nps_later_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                if (checkBox.isChecked()) {
                    GATool.getInstance().trackNPSQuestionnaire("DontAsk", null);
                }
                GATool.getInstance().trackNPSQuestionnaire("Skip", null);
                dismiss();
            }
        });
        // The OK button reports onOk and tracks only "DontAsk" when the box is ticked. No "Skip"
        // event is sent on this path.
        findViewById(R.id.dialog_pre_nps_later_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOk();
                }

                if (checkBox.isChecked()) {
                    GATool.getInstance().trackNPSQuestionnaire("DontAsk", null);
                }
                dismiss();
            }
        });
    }

    /**
     * Reads checkBox, so it only works after onCreate has assigned it.
     */
    public boolean dontAskChecked() {
        return checkBox.isChecked();
    }

    /**
     * The empty override swallows the back key, so back does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

}
