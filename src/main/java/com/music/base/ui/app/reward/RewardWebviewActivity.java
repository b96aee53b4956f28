/*
 * Full-screen web page for a reward, with the bottom view hidden. The URL and title come from the
 * launching intent under the CONTENT_URL and CONTENT_TITLE keys. The page is loaded once, when the
 * views are set up, with JavaScript enabled, and initData does nothing.
 */
package com.music.base.ui.app.reward;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.music.base.ui.MusicBaseActivity;
import com.drabevex.truemusic.R;

public class RewardWebviewActivity extends MusicBaseActivity{
    private String TAG = "RewardWebviewActivity";
    private WebView webView;
    public static final String CONTENT_URL = "url";
    public static final String CONTENT_TITLE = "title";

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward_webview;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        webView = (WebView) findViewById(R.id.reward_webview);
        webView.setWebViewClient(new RewardBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing "url" extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra(RewardWebviewActivity.CONTENT_URL));
        refreshTitleRightIconResId(0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getTitleContentText() {
        // A missing "title" extra leaves the title text null.
        return getIntent().getStringExtra(RewardWebviewActivity.CONTENT_TITLE);
    }

    /**
     * Client whose SSL error callback only defers to the default WebViewClient handling.
     */
    public class RewardBrowser extends WebViewClient {

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
