/*
 * Shows a terms-of-use page by loading, into a WebView, the URL that ApplicationLogic returns for
 * the system config key "term". All work happens while the views are bound, and initData is empty.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.webkit.WebView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.drabevex.truemusic.R;

public class TermsOfUseActivity extends MusicBaseActivity {
	 private static final String TAG = "TermsOfUseActivity";

	 	/**
	 	 * Fetched from the LogicCenter singleton at construction, so it exists before
	 	 * initViewAndEventListeners asks it for the URL.
	 	 */
	 	private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter
		        .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

		    @Override
		    protected String getTAG() {
		        return TAG;
		    }

		    @Override
		    protected int getLayoutResId() {
		        return R.layout.activity_terms_of_use_layout;
		    }

		    @Override
		    protected int getTitleRightIconResId() {
		        return 0;
		    }

		    @Override
		    protected void initViewAndEventListeners(View view) {
		         	WebView termswebView = (WebView) view
			                .findViewById(R.id.termsofuse_webview);
			        String terms_url = mApplicationLogic.getSysConfig("term");
			        Logger.d(TAG, "termsUrl = " + terms_url);
			        // Set before loadUrl so it applies to this page load; it is the encoding used
			        // when the page declares no charset itself.
			        termswebView.getSettings().setDefaultTextEncodingName("utf-8");
			        termswebView.loadUrl(terms_url);
		    }

		    @Override
		    protected void initData() {
		    }

		    @Override
		    protected String getTitleContentText() {
		        return ConfigMgr.getInstance().getString(
		                getString(R.string.gui_setting_pagetitle_about_terms_of_use));
		    }
		    @Override
		    protected String getGAEventPage() {
		        // Reuses the title text as the event page name.
		        return getTitleContentText();
		    }

		    @Override
		    protected boolean isShowBottomView() {
		        return false;
		    }

}
