/*
 * Shows one music buzz article: initData reads an int id from the launching intent, loadDetail
 * fetches the article over HTTP with Retrofit, and the response fills the title view and the
 * WebView. The WebView is set up in initViewAndEventListeners before initData starts the load,
 * because the callback writes into both title and webView. The fetched article is kept in
 * musicBuzz so the share icon can use it; until a response with a body arrives it stays null and
 * sharing does nothing. RewardBrowser decides which link taps leave the WebView and handles
 * certificate errors during page loads.
 */
package com.music.base.ui.music.home.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.bean.MusicBuzz;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeMusicBuzzActivity extends MusicBaseActivity{

    /**
     * Intent extra key that initData reads as an int; when the extra is absent the default 0 is
     * still sent as the id.
     */
    public static final String ID = "BuZZId";

    private TextView title;
    private WebView webView;

    /**
     * Set only by onResponse, and null when the body is empty; onRightIconClick checks it before
     * sharing.
     */
    private MusicBuzz musicBuzz;

    private String TAG = "HomeMusicBuzzActivity";



    @Override
    protected String getTAG() {
        return TAG;
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward_webview;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // 显示标题

        title = (TextView) findViewById(R.id.reward_title_detail);
        title.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.reward_webview);
        // A fully transparent background lets the activity's own background show behind the page.
        webView.setBackgroundColor(0x00000000);
        // Uses a hardware layer from KitKat on and a software layer on older releases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebChromeClient(new WebChromeClient());

        //规定WebView是否在WebView内加载页面，还是在打开另个浏览器
        webView.setWebViewClient(new RewardBrowser());
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);
        // 不使用缓存加载页面
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The second setPluginState call replaces the first, so ON_DEMAND is the value in effect.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    }

    @Override
    protected String getTitleContentText() {
        return "Music Buzz";
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, and loadDetail is still called with it.
        int id = getIntent().getIntExtra(ID,0);
        loadDetail(id);
    }


    private void loadDetail(int id){
        // Both callback paths below hide this loading view, so it never stays up after the request
        // ends.
        showLoadingView();

        // A new Retrofit client is built on every call; the Gson converter turns the JSON reply
        // into a MusicBuzz.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://buzz.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
        Call<MusicBuzz> call = api.loadMusicBuzzDetail(id);
        call.enqueue(new Callback<MusicBuzz>() {
            @Override
            public void onResponse(Call<MusicBuzz> call, Response<MusicBuzz> response) {
                // body() is null for a non-2xx reply or an empty body; then nothing is drawn, the
                // loading view is hidden and the activity stays open, unlike onFailure.
                musicBuzz = response.body();
                if (musicBuzz != null){
                    // Html.fromHtml turns markup in the title into styled text for the title view.
                    title.setText(Html.fromHtml(musicBuzz.getTitle()));
                    displayHTML(musicBuzz.getContent());
                }
                hideLoadingView();
            }

            @Override
            public void onFailure(Call<MusicBuzz> call, Throwable t) {
                // A network or conversion failure shows a toast and closes the activity, because
                // there is nothing to display.
                hideLoadingView();
                ToastUtil.showToast("Load Fail!");
                HomeMusicBuzzActivity.this.finish();
            }
        });
    }

    @Override
    protected int getTitleRightIconResId() {
        return R.drawable.title_bar_share_icon_selector;
    }

    @Override
    protected void onRightIconClick() {
        // Sharing does nothing until an article has loaded.
        if (musicBuzz != null){
            MusicMoreMgr.getInstance().showShareArticle(this,musicBuzz);
        }
    }

    private void displayHTML(String body){
        // getDimension returns pixels, and dividing by density gives dp, which match CSS px under
        // the width=device-width viewport; e.g. 25px at density 2.0 is 12.5, truncated by the cast
        // to 12.
        int margitTop =
                (int) (getResources().getDimension(R.dimen.gui_webview_margin_top) / getResources().getDisplayMetrics().density);
        int margitBot =
                (int) (getResources().getDimension(R.dimen.gui_webview_margin_bot) / getResources().getDisplayMetrics().density);
        int margitLeft =
                (int) (getResources().getDimension(R.dimen.gui_webview_margin_left) / getResources().getDisplayMetrics().density);
        int margitRight =
                (int) (getResources().getDimension(R.dimen.gui_webview_margin_right) / getResources().getDisplayMetrics().density);
        // The CSS margin shorthand takes top, right, bottom, left, so the values are joined in
        // that order; images are forced to full width with proportional height.
        String head =
                "<head><meta name=\"viewport\" content=\"width=device-width , initial-scale=1\"><style>@font-face {font-family: 'arial';src: url('file:///android_asset/fonts/TMedium.ttf');}body {margin: "
                        + margitTop
                        + "px "
                        + margitRight
                        + "px "
                        + margitBot
                        + "px "
                        + margitLeft
                        + "px; color: #4D555E; font-family: 'verdana';}img {height: auto;width: 100%;}</style></head>";
        // Only the exact attribute strings width="420" and height="315" become relative sizes;
        // tags with other sizes are left unchanged.
        String htmlData = "<html>" + head + "<body style=\"font-family: arial\">" + body.replace("width=\"420\"","width=\"100%\"").replace("height=\"315\"","height=\"50%\"") + "</body></html>";
        // The fixed base URL resolves relative links and resources in the content; the empty last
        // argument is the history URL.
        webView.loadDataWithBaseURL("http://www.youtube.com/", htmlData, "text/html", "utf-8", "");
    }

    /**
     * Inner class, so it can call startActivity and show dialogs on the enclosing activity.
     */
    public class RewardBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d(TAG, "url o " + url);
            boolean ret = false;
            // Links with this prefix go to an ACTION_VIEW intent and return true so the WebView
            // does not load them; every other URL returns false and loads inside the WebView.
            if (url.startsWith("http://www.music.example/")) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
                ret = true;
            }

            return ret;
        }




        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Both dialog buttons call handler.cancel(), so the load with the certificate error is
            // stopped whichever button is pressed.
            DialogUtil.showAlertDialog(
                    HomeMusicBuzzActivity.this,
                    "",
                    ConfigMgr.getInstance().getString(getString(R.string.dialog_ssl_error_message)),
                    ConfigMgr.getInstance().getString(getString(R.string.dialog_ssl_error_btn_cancel)),
                    ConfigMgr.getInstance().getString(getString(R.string.dialog_ssl_error_btn_ok)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
        }
    }
}
