/*
 * Shows the burn-point web page in a WebView and logs the visit to analytics. The URL is a
 * configured base with the account's access token appended. The base activity builds the screen
 * through the overridden hooks: layout, title, no bottom bar, and view setup. The account logic is
 * looked up once at construction and used twice, for the page URL and for a points request on
 * back. An SSL error in the page raises a dialog whose two buttons both cancel the failing
 * request.
 */
package com.music.base.ui.app.setting;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.trueutil.TrueYouGetPointUtil;
import com.huawei.musicsdk.request.bean.TrueYouGetPointResponse;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.drabevex.truemusic.R;

import okhttp3.ResponseBody;

/**
 * 描述：燃点 主界面
 */

public class TrueYouBurnPointActivity extends MusicBaseActivity {

    String TAG = TrueYouBurnPointActivity.class.getSimpleName();

    private WebView webView;

    private AccountLogic mAccountLogic;


    /**
     * The logic is fetched in the constructor, before any lifecycle callback, so it is already set
     * when initViewAndEventListeners and onBackClick read the token.
     */
    public TrueYouBurnPointActivity() {
        mAccountLogic = (AccountLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
    }


    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_true_you_burn_point;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        webView = (WebView) findViewById(R.id.trueyou_webview);
        // No separator is added between base and token, so the configured base must already end
        // with whatever should come right before the token.
        String mTrueyouUrlBurnPoint = ApplicationRealtimeConfig.TMTrueyouUrlBurnPoint;
        String mTureId = mAccountLogic.getTrueIdAccessToken();
        webView.loadUrl(mTrueyouUrlBurnPoint + mTureId);
        webView.setWebViewClient(new TrueYouBrowser());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The analytics label carries only the base URL, never the token that was appended for
        // loading.
        GATool.getInstance().trackTruePoint("Click", "burn web view," + mTrueyouUrlBurnPoint);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected String getTitleContentText() {
        // The resource string is passed through ConfigMgr rather than shown directly, the same
        // lookup every visible label here goes through.
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_truepoint_title));
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }


    @Override
    protected void onBackClick() {
        // The point request is started with the current token and the activity finishes at once
        // without waiting. All four callbacks are empty, so whatever the request returns is not
        // shown on this screen.
        TrueYouGetPointUtil tyGetPointUtil = new TrueYouGetPointUtil();
        tyGetPointUtil.getTrueYouPoint(mAccountLogic.getTrueIdAccessToken(), new TrueYouGetPointUtil.TrueYouGetPointCallBackListener() {
            @Override public void onResponse(TrueYouGetPointResponse body, String trueId) {

            }

            @Override public void onBodyError(ResponseBody bodyErrorMsg, String trueId) {

            }

            @Override public void onBodyErrorIsNull(String trueId) {

            }

            @Override public void onFailure(Throwable t) {

            }
        });
        finish();
    }

    /**
     * Only SSL errors are handled here; every other page event keeps the WebViewClient defaults.
     */
    private class TrueYouBrowser extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            // The dialog has an empty title. The cancel and OK listeners below both call
            // handler.cancel(), so either choice abandons the load of the failing resource.
            DialogUtil.showAlertDialog(
                    TrueYouBurnPointActivity.this,
                    "",
                    ConfigMgr.getInstance().getString(getString(R.string.dialog_ssl_error_message)),
                    ConfigMgr.getInstance().getString(getString(R.string.dialog_ssl_error_btn_cancel)),
                    ConfigMgr.getInstance().getString(getString(R.string.dialog_ssl_error_btn_ok)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            handler.cancel();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            handler.cancel();
                        }
                    });
        }
    }
}
