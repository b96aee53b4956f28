/*
 * Full-screen thank-you dialog with a transparent window background and a close control that
 * dismisses it. The layout is inflated in onCreate. onCreate is marked as requiring API level 23
 * (Build.VERSION_CODES.M).
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.drabevex.truemusic.R;

public class NPSThankDialog extends Dialog {

    public NPSThankDialog(@NonNull Context context) {
        // Uses the full-screen light theme. The other constructors use the caller's theme or the
        // default.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    public NPSThankDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NPSThankDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The annotation marks the API requirement for lint checks. It does not stop the call at
     * runtime on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置视图
        setContentView(R.layout.dialog_thank_nps);
        // 设置dialog背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The close view is the only wired control, and tapping it dismisses the dialog.
        findViewById(R.id.dialog_thank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
