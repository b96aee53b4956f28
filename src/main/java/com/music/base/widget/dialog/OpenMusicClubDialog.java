/*
 * Builds an upgrade prompt dialog whose title, description and two button labels come from
 * setContent, falling back to resource or ConfigMgr defaults for any value never supplied.
 * onCreate inflates the layout and initView fills it from the stored fields, so setContent must be
 * called before the dialog is first shown. Each button passes its click to the listener chosen by
 * setListener and then dismisses. DefaultListener sends the upgrade choice to MusicClubActivity
 * and the later choice to resuming playback.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class OpenMusicClubDialog extends Dialog {
	public static final String TAG = "OpenMusicClubDialog";

	private TextView mTitleTv;
	private Button mUpgradeBtn;
	private Button mLaterBtn;
	private TextView mPackageDescTv;
	private String content;
	private String title;
	private String okBtn;
	private String cancelBtn;
	private Context mContext;
	/**
	 * Stays null until setListener runs; both click handlers call it, so setListener must be
	 * called before either button can be pressed.
	 */
	private UpdateToVIPDialogAlertListener mDialogListener;

	/**
	 * Opens MusicClubActivity from the dialog's context with both boolean extras set to true; used
	 * only by DefaultListener.updateToVIP.
	 */
	private void handlerUpdate() {
		Intent intent = new Intent(mContext, MusicClubActivity.class);
		intent.putExtra("is_not_first_level", true);
		intent.putExtra("is_for_play_music", true);
		mContext.startActivity(intent);
	}

	/**
	 * Looks up the player logic in LogicCenter and starts playback; used only by
	 * DefaultListener.delay.
	 */
	private void handlerDelay() {
		IPlayerLogic PlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
		PlayerLogic.play();
	}

	public OpenMusicClubDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public OpenMusicClubDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
	}

	/**
	 * set your own alert listener, or the default one when null
	 */
	public void setListener(UpdateToVIPDialogAlertListener listener) {
		// A null argument installs DefaultListener, so after any call the field is non-null.
		if (listener != null) {
			this.mDialogListener = listener;
		} else {
			this.mDialogListener = new DefaultListener();
		}
	}

	/**
	 * set dialog content
	 *
	 * @param title    title
	 * @param content  title desc
	 * @param okBtn    ok button
	 * @param cancelBtn cancel button
	 */
	public void setContent(String title, String content, String okBtn, String cancelBtn) {
		// Null or empty arguments leave the earlier value untouched, so a call such as
		// setContent(null, "text", null, null) replaces only the description.
		if (!StringUtil.isNullOrEmpty(title)) {
			this.title = title;
		}
		if (!StringUtil.isNullOrEmpty(content)) {
			this.content = content;
		}
		if (!StringUtil.isNullOrEmpty(okBtn)) {
			this.okBtn = okBtn;
		}
		if (!StringUtil.isNullOrEmpty(cancelBtn)) {
			this.cancelBtn = cancelBtn;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailog_upgrade_to_vip);
		initView();
	}

	/**
	 * initialize view
	 */
	protected void initView() {
		mTitleTv = findViewById(R.id.upgrade_tv_title);
		mTitleTv.setText(StringUtil.isNullOrEmpty(title) ? mContext.getText(R.string.gui_common_pagedialog_upgrade_default_title) : title);
		mPackageDescTv = findViewById(R.id.upgrade_package_desc_message);

		// The resource string is passed to ConfigMgr as the lookup key; the same pattern supplies
		// the default button labels below, while the default title is taken straight from
		// resources.
		String defaultDesc = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagedialog_upgrade_default_desc));


		mPackageDescTv.setText(!StringUtil.isNullOrEmpty(content) ? content : defaultDesc);
		mLaterBtn = findViewById(R.id.upgrade_btn_negativeButton);
		mLaterBtn.setText(StringUtil.isNullOrEmpty(cancelBtn) ? ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagedialog_upgrade_btn_default_cancel)) : cancelBtn);
		mUpgradeBtn = findViewById(R.id.upgrade_btn_positiveButton);
		mUpgradeBtn.setText(StringUtil.isNullOrEmpty(okBtn) ? ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagedialog_upgrade_btn_default_upgrade)) : okBtn);

		// The listener is built after the labels are set, so it receives the texts actually shown,
		// defaults included.
		mLaterBtn.setOnClickListener(new OnDialogClickListenerWithGA(String.valueOf(mTitleTv.getText()), String.valueOf(mLaterBtn.getText())) {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				mDialogListener.delay();
				dismiss();
			}
		});
		mUpgradeBtn.setOnClickListener(new OnDialogClickListenerWithGA(String.valueOf(mTitleTv.getText()), String.valueOf(mUpgradeBtn.getText())) {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				mDialogListener.updateToVIP();
				dismiss();
			}
		});
	}

	private class DefaultListener implements UpdateToVIPDialogAlertListener {
		@Override
		public void updateToVIP() {
			handlerUpdate();
		}

		@Override
		public void delay() {
			handlerDelay();
		}
	}

	public interface UpdateToVIPDialogAlertListener {
		void updateToVIP();

		void delay();
	}
}
