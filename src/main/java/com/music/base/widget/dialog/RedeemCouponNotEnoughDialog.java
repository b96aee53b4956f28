/*
 * Shows a full-screen, untitled dialog with a transparent window background, one message and an OK
 * area that dismisses it. The message is either the text passed to the (Context, String)
 * constructor or, when none was given, a ConfigMgr lookup keyed by a resource string; the OK label
 * comes from the same kind of lookup.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.drabevex.truemusic.R;

public class RedeemCouponNotEnoughDialog extends Dialog implements View.OnClickListener {

	Context mContext;
	RelativeLayout linearLayout;
	FrameLayout btnLayout;
	TextView tvBtnOK;
	TextView tvBtn;

	/**
	 * Null means initView shows the configured default message instead.
	 */
	String mMessage = null;


	public RedeemCouponNotEnoughDialog(@NonNull Context context) {
		super(context);
		mContext = context;
	}


	public RedeemCouponNotEnoughDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public RedeemCouponNotEnoughDialog(@NonNull Context context, String msg) {
		super(context);
		mContext = context;
		mMessage = msg;
	}

	protected RedeemCouponNotEnoughDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sizes the window to fill the screen in both directions before the content is set.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 is fully transparent, so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_redeem_coupon_not_enough);
		initView();
	}

	private void initView() {
		linearLayout = findViewById(R.id.root);
		btnLayout = findViewById(R.id.ok_btn_layout);
		tvBtnOK = findViewById(R.id.ok_btn_tv);
		tvBtn = findViewById(R.id.tv_not_enough_true_point);

		linearLayout.setVisibility(View.VISIBLE);
		// Only the OK area gets a click listener; the root is marked non-clickable.
		linearLayout.setClickable(false);
		btnLayout.setOnClickListener(this);

		tvBtnOK.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_button_ok)));

		if(mMessage == null) {
			tvBtn.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_truepoint_not_enough)));

		}else{
			tvBtn.setText(mMessage);

		}


	}


	@Override
	public void onClick(View v) {
		// The only view routed here is the OK area, and a click closes the dialog.
		dismiss();
	}
}
