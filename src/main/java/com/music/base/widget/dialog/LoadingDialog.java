package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.music.base.widget.WaitingAnimAreaWidget;
import com.drabevex.truemusic.R;

/**
 * A modal waiting dialog with the app's turning rings, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final WaitingAnimAreaWidget mWaitingAnim;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_alert_style);
        setContentView(R.layout.view_loading_progress_page_layout);
        // Not cancelable, so back presses and outside taps can't close it; only a dismiss call
        // does.
        setCancelable(false);
        mWaitingAnim = new WaitingAnimAreaWidget(context, findViewById(android.R.id.content));
    }

    @Override
    public void show() {
        super.show();
        mWaitingAnim.startAnimation();
    }

    @Override
    public void dismiss() {
        mWaitingAnim.stopAnimation();
        super.dismiss();
    }
}
