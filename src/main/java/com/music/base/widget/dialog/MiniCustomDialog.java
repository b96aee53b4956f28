/*
 * Small dialog with a message, an action button shown by setBtnLabel, an optional logo and a close
 * icon. Every constructor inflates the same layout, and the setters write straight into its views.
 * A click on the button or close icon notifies the listener with onOk or onCancel, and every click
 * ends in dismiss(). The dismiss override reads the closeByLogout flag that those clicks set.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.drabevex.truemusic.R;

/**
 * Dialog with a message, optional action button and close icon; closing reports onCancel unless
 * a button click already reported the outcome.
 */
public class MiniCustomDialog extends Dialog implements View.OnClickListener {

    OnClickDialogBtnListener listener;
    /**
     * Set to true by the click paths that have already told the listener the outcome. dismiss()
     * checks it to skip an extra onCancel.
     */
    boolean closeByLogout = false;

    public MiniCustomDialog(Context context) {
        super(context, R.style.dialog_alert_style);
        // Every constructor inflates the layout so the setters can find their views.
        setContentView(R.layout.dialog_mini_custom_layout);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    public MiniCustomDialog(Context context, int themeResId) {

        // themeResId is not used, so every variant uses dialog_alert_style.
        super(context,R.style.dialog_alert_style);
        setContentView(R.layout.dialog_mini_custom_layout);
        findViewById(R.id.dialog_close).setOnClickListener(this);


    }

    protected MiniCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.dialog_alert_style);
        setContentView(R.layout.dialog_mini_custom_layout);
        findViewById(R.id.dialog_close).setOnClickListener(this);

    }

    public void setMessage(String text) {
        ((TextView) findViewById(R.id.dialog_desp)).setText(text);
    }

    /**
     * Makes the action button and its container visible, sets the label and routes the click to
     * onClick as ok_btn.
     */
    public void setBtnLabel(String label) {
        Button assureBtn = findViewById(R.id.ok_btn);
        assureBtn.setVisibility(View.VISIBLE);
        assureBtn.setText(label);
        assureBtn.setOnClickListener(this);
        findViewById(R.id.dialog_assure_lay).setVisibility(View.VISIBLE);
    }

    /**
     * Applies one View visibility constant to the logo and both dividers together. For example,
     * View.GONE removes all three.
     */
    public void setLogoVisible(int visible) {
        ((ImageView)findViewById(R.id.dialog_premium_logo)).setVisibility(visible);
        findViewById(R.id.divider).setVisibility(visible);
        findViewById(R.id.dividerTop).setVisibility(visible);
    }

    public void setListener(OnClickDialogBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // login_out_btn and ok_btn behave the same way: both report onOk and mark the outcome
            // as reported.
            case R.id.login_out_btn:
                if (listener != null) {
                    listener.onOk();
                    closeByLogout = true;
                }
                break;
            case R.id.ok_btn:
                if (listener != null) {
                    listener.onOk();
                    closeByLogout = true;
                }
                break;
            case R.id.dialog_close:
                // The close icon reports onCancel and sets the flag, so the dismiss below does not
                // report it again.
                if (listener != null) {
                    listener.onCancel();
                    closeByLogout = true;
                }
                break;
            case R.id.dialog_retry_sub_close:
                if (listener != null) {
                    listener.onCancel();
                    closeByLogout = false;
                }
                break;
            default:
                break;
        }
        // Every click closes the dialog, including one from an unmatched id.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Fires onCancel on any dismiss whose outcome was not already reported by a button click.
        if (!closeByLogout && listener != null){
            listener.onCancel();
        }

    }
}
