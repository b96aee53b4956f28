/*
 * Builds a rating prompt with two buttons; either tap dismisses the dialog, and the rate button
 * first opens this package's store listing.
 */
package com.music.base.ui.app.comment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * Asks the user to rate the app; "rate" opens the app's store page.
 */
public class RateAppDialog extends Dialog implements View.OnClickListener {

    public RateAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view has to be set before the findViewById calls; every label is a resource
        // string passed through ConfigMgr.getString.
        setContentView(R.layout.dialog_rate_app);
        ((TextView) findViewById(R.id.dialog_desp)).setText(
                ConfigMgr.getInstance().getString(context.getString(R.string.gui_rate_app_message)));
        Button rate = (Button) findViewById(R.id.rate_app_btn);
        rate.setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_setting_pagefield_about_rate_app)));
        rate.setOnClickListener(this);
        Button later = (Button) findViewById(R.id.rate_app_later_btn);
        later.setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_common_pagedialog_upgrade_btn_default_cancel)));
        later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rate_app_btn) {
            // The listing is addressed by the running package name, so it follows whichever build
            // is installed.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName()));
            // NEW_TASK is added because the dialog's Context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When nothing handles the market scheme, the same Intent is retried with the
                // store's web address, which a browser can open.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                getContext().startActivity(intent);
            }
        }
        // Runs for both buttons, so "later" only closes the dialog.
        dismiss();
    }
}
