/*
 * Shows a one-image popup with a close icon and picks the image by the current language setting.
 * The one-argument constructor inflates the layout, clears the window background and wires the
 * views before the dialog is shown. A tap on the close icon dismisses the dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.drabevex.truemusic.R;

public class EarnTrueYouPointDialog extends Dialog implements View.OnClickListener {

    ImageView ivDialog;
    ImageView ivDialogClose;
    /**
     * Kept for the language lookup and for the Glide image load in initView.
     */
    Context context;

    public EarnTrueYouPointDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_earn_true_you_point);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;

        // The context is assigned before initView because initView reads it for the language check
        // and for Glide.
        initView();
    }


    public EarnTrueYouPointDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EarnTrueYouPointDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void initView() {

        ivDialog = findViewById(R.id.dialog_earn_trueyou_point_img);
        ivDialogClose = findViewById(R.id.dialog_earn_trueyou_point_close);

        // The _th image is used only when the language string equals "Thailand" exactly. Any other
        // value falls through to the _en image.
        if (LangUtil.getCurrentLang(context).equals("Thailand")) {
            Glide.with(context).load(R.drawable.dialog_earn_trueyou_point_th).into(ivDialog);
        } else {
            Glide.with(context).load(R.drawable.dialog_earn_trueyou_point_en).into(ivDialog);
        }

        ivDialogClose.setVisibility(View.VISIBLE);
        ivDialog.setVisibility(View.VISIBLE);
        // The image is not clickable, so the close icon holds the only click listener.
        ivDialog.setClickable(false);

        ivDialogClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon is the only view registered here, so every click dismisses.
        dismiss();
    }
}
