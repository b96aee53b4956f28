/*
 * Shares a message and URL to Twitter by loading the web tweet-intent page in a WebView. The page
 * URL is built from intent extras. initData reads the extras and calls doShare, which loads into
 * webView, so it relies on initViewAndEventListeners having set webView first. The WebViewClient
 * loads every navigation itself and swaps one redirect URL back to the share URL. When a finished
 * page is the tweet-complete page and the user is logged in, it tracks the share, requests a
 * user-score increase and shows the rate dialog. The url field keeps the last finished URL so that
 * the same page finishing twice in a row is counted only once.
 */
package com.music.base.ui.app.share;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToastUtil;
import com.drabevex.truemusic.R;

import java.net.URLEncoder;

/**
 * The activity which shares to Twitter
 * <p>
 */
public class TwitterShareActivity extends MusicBaseActivity {

    /**
     * the interface Constant
     * <p>
     */
    public interface Constant {
        /**
         * When navigation hits exactly this URL, shouldOverrideUrlLoading loads mShareFullUrl
         * instead.
         */
        String FIRST_LOGIN_REDIRECT_TWITTER_URL = "https://twitter.com/intent/tweet/update";

        String PARAM_KEY_SHAREURL = "param_key_shareurl";

        String PARAM_KEY_SHAREMSG = "param_key_sharemsg";

        /**
         * doShare appends "text=<encoded msg>&url=<encoded url>" after this prefix, which already
         * ends in "?&".
         */
        String SHARE_HEARD = "https://twitter.com/intent/tweet?&";

        String SHARE_TITLE = "text=";

        String SHARE_URL = "url=";

    }

    private static final String TAG = "TwitterShareActivity";

    private WebView webView;

    private String mShareFullUrl;

    private IApplicationLogic mApplicationLogic =
            (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    protected IAccountLogic mAccountLogic;

    /**
     * Read from FacebookShareActivity's extra keys; only gaTarget is used, for the completion
     * tracking call.
     */
    String gaType;

    String gaTarget;

    // last finished page url
    private String url = "";

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_twitter_share_layout;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViewAndEventListeners(final View subView) {
        // Used in onPageFinished to count a completion only for a logged-in user.
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebViewChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    protected String getTitleContentText() {
        // The title text is looked up through ConfigMgr, keyed by the resource string.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_share_pagetitle_twitter_share));
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initData() {

        gaType = getIntent().getStringExtra(FacebookShareActivity.Constant.PARAM_SHARE_TYPE);

        gaTarget = getIntent().getStringExtra(FacebookShareActivity.Constant.PARAM_SHARE_TARGET);

        final String shareUrl = getIntent().getStringExtra(Constant.PARAM_KEY_SHAREURL);
        final String shareMsg = getIntent().getStringExtra(Constant.PARAM_KEY_SHAREMSG);
        // Loads the page at once, so webView must already be set.
        doShare(shareMsg, shareUrl);
    }

    private void doShare(final String msg, final String url) {
        final StringBuilder shareUrl = new StringBuilder();

        shareUrl.append(Constant.SHARE_HEARD).append(Constant.SHARE_TITLE).append(econde(msg)).append("&").append(Constant.SHARE_URL)
                .append(econde(url));
        mShareFullUrl = shareUrl.toString();
        Logger.d(TAG, "doShare, full url: " + mShareFullUrl);
        webView.loadUrl(mShareFullUrl);
    }

    private String econde(final String text) {
        String tempSubject = "";
        try {
            // The one-argument URLEncoder.encode uses the platform default charset and form
            // encoding, where a space becomes "+". Any exception leaves the empty string.
            tempSubject = URLEncoder.encode(text);
        }
        catch (final Exception e) {
            Logger.e(TAG, e.toString());
        }

        return tempSubject;
    }

    @Override
    protected void onBackClick() {
        if (webView != null) {
            // Loads a blank page before the base class handles the back action, replacing the
            // share page.
            webView.loadUrl("about:blank");
        }
        super.onBackClick();
    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger.d(TAG, "WebViewClient, load url: " + url);
            // Returning true below means the WebView never navigates on its own; every URL,
            // including the swapped redirect, goes through loadUrl here.
            if (Constant.FIRST_LOGIN_REDIRECT_TWITTER_URL.equals(url)) {
                view.loadUrl(mShareFullUrl);
            }
            else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            Logger.d(TAG, "WebViewClient, onPageFinished, url: " + url);
            super.onPageFinished(view, url);
            // Example: if ".../complete?..." finishes twice in a row, the second call matches the
            // stored url and is skipped. The stored url starts out as "".
            if (mAccountLogic.isLogin() && !url.equals(TwitterShareActivity.this.url) && url.contains("https://twitter.com/intent/tweet/complete?")) {
                GATool.getInstance().trackSocialShareTwitter(gaTarget);
                sendAddUserScoreReq();
                RateAppUtil.showRateAppDialog(TwitterShareActivity.this);
            }
            // Updated after every finished page, whether or not it counted.
            TwitterShareActivity.this.url = url;
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            Logger.e(TAG, "WebViewClient, onReceivedSslError: " + error);
            // Only logs the error; the default handling cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    private class WebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            Logger.i(TAG, "WebViewChromeClient, onProgressChanged: " + newProgress);
            // Example: progress 85 shows the loading view, while 90 and above hide it.
            if (newProgress < 90) {
                showLoadingView();
            }
            else {
                hideLoadingView();
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    private void sendAddUserScoreReq() {
        // Same score request as in FacebookShareActivity: success refreshes the sliding menu's
        // account area, and failure shows a toast from the output.
        mApplicationLogic.addUserScore(new CommonInput(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(final OutputBase output, final Object... exInfo) {
                final CommonOutput comOutput = (CommonOutput) output;
                if (comOutput.success) {

                    SlidingMenuMgr.getInstance().refreshAccountLay();
                }
                else {
                    ToastUtil.showToast(comOutput);
                }
            }

        }));
    }

}
