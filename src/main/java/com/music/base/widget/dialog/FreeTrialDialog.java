/*
 * Full-screen promo dialog with a title, a description and one action button. The constructors
 * store the texts and onCreate applies them, so the texts must be passed when the dialog is built.
 * The button forwards the click to an OnClickDialogBtnListener set through setListener and does
 * not dismiss the dialog by itself.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.drabevex.truemusic.R;

public class FreeTrialDialog extends Dialog {

    /**
     * Optional. If no listener is set, a button click does nothing.
     */
    OnClickDialogBtnListener listener;


    String descript;
    String title;
    String btn;
    Context context;

    public FreeTrialDialog(Context context, String title, String descript, String btn){
        // Always uses the full-screen light theme.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        this.title = title;
        this.descript = descript;
        this.btn = btn;

    }
    public FreeTrialDialog(Context context, int theme, String title, String descript, String btn) {
        // The theme argument is not passed to the superclass, so this constructor also uses the
        // full-screen light theme.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        this.title = title;
        this.descript = descript;
        this.btn = btn;

        this.context = context;
    }


    /**
     * This constructor keeps the caller's cancel settings and uses the default dialog theme.
     */
    public FreeTrialDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String title, String descript, String btn) {
        super(context, cancelable, cancelListener);
        this.title = title;
        this.descript = descript;
        this.btn = btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.dialog_freetrial);
        // 设置dialog背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initView runs after setContentView because it looks up views in the inflated layout.
        initView();
    }

    public void setListener(OnClickDialogBtnListener listener) {
        this.listener = listener;
    }

    private void initView() {

        TextView tvTitle = findViewById(R.id.dialog_freetrial_title);
        TextView tvDscrip = findViewById(R.id.dialog_freetrial_descript);
        TextView btnOk = findViewById(R.id.dialog_freetrial_btn);

        // A blank title hides the title view. For example, "  " trims to "" and the view becomes
        // GONE. The title must not be null, since trim() is called on it.
        if (title.trim().isEmpty()) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // The description and button text are applied as given, with no blank check.
        tvDscrip.setText(descript);

        btnOk.setText(btn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only reports onOk. Closing the dialog is left to the listener.
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }
}
