package com.music.base.ui.subscription;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.FirebaseUtil;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.trueutil.SubscriptionConfig;
import com.huawei.musiclogic.trueutil.SubscriptionUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.subscription.SubscriptionInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.widget.dialog.MiniCustomDialog;
import com.music.base.widget.dialog.listener.OnClickDialogBtnListener;
import com.drabevex.truemusic.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubScriptionActivity extends MusicBaseActivity {
    /**
     * Keys of boolean intent extras. Either one set to true skips package loading and opens the
     * web page directly.
     */
    public static String DISPLAY_PACKAGE = "display_package";
    public static String BUY_PACKAGE = "buy_package";
    /**
     * A new instance is created on each getSubScriptionPackage call, and its listener callbacks
     * drive the rest of the package flow.
     */
    SubscriptionConfig subscriptionConfig;
    WebView webview;
    boolean isDisplayPacakge = false;
    boolean isBuyPackage = false;
    private ImageView close;
    private RelativeLayout loading;
    private RelativeLayout redeemLayout;
    private MiniCustomDialog dialog;
    /**
     * Fetched from LogicCenter when the activity is constructed. It supplies the account identity
     * fields and stores packages and locked content.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private String TAG = "Subscription";
    /**
     * Sent as the service_type form field. loadURL changes it to "null" when no phone number was
     * found.
     */
    String service_type = "MOBILE";
    /**
     * The literal string "null" works as a marker. It stays until getTruePhoneNumber returns a
     * non-empty value.
     */
    String service_number = "null";
    /**
     * Countdown of catalog callbacks still expected. It is set to the size of the loaded package
     * list and decreases on each onLoadLockedContent.
     */
    private int packageSize = 0;
    /**
     * Holds one list per catalog reply that had any locked items. It is cleared on each successful
     * package load.
     */
    private ArrayList<ArrayList<String>> lockedContentLst = new ArrayList<>();

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subscription;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // The extras are read first because the mode decides both the close button's behaviour and
        // what start-up does.
        Intent in = getIntent();
        isDisplayPacakge = in.getBooleanExtra(DISPLAY_PACKAGE, false);
        isBuyPackage = in.getBooleanExtra(BUY_PACKAGE, false);
        loading = (RelativeLayout) subView.findViewById(R.id.sub_scription_loading_container);
        redeemLayout = (RelativeLayout) subView.findViewById(R.id.sub_scription_redeem_container);
        webview = (WebView) subView.findViewById(R.id.sub_scription_web);
        close = (ImageView) subView.findViewById(R.id.sub_scription_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In web-only mode close leaves at once. In the package flow it asks for
                // confirmation first.
                if (isDisplayPacakge || isBuyPackage) {
                    finish();
                } else {

                    showAlert();
                }
            }
        });

        // Web-only mode hides the spinner and shows the web container right away. Otherwise the
        // spinner stays until a package callback resolves.
        if (isDisplayPacakge || isBuyPackage) {
            loading.setVisibility(View.GONE);
            redeemLayout.setVisibility(View.VISIBLE);
            loadURL();
        } else {
            getSubScriptionPackage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only asks for the activity to close, and it is called after super.onCreate has
        // already run.
        if (!NetworkUtil.isOnline(this)) {
            finish();
        }
    }

    /**
     * Starts the asynchronous package load. Each listener callback below ends the flow in its own
     * way: save and close, show an error, or open the web page.
     */
    private void getSubScriptionPackage() {
        subscriptionConfig = new SubscriptionConfig();
        subscriptionConfig.setListener(new SubscriptionConfig.SubScriptionListener() {
            @Override
            public void onLoadPackageSuccess(ArrayList<SubscriptionInfo.PackageBean> packageLst) {
                // The whole list is saved, whatever the status of each package.
                mAccountLogic.saveUserPackage(packageLst);
                // For example, a list of 2 packages sets the counter to 2, so setLockContent runs
                // after the second onLoadLockedContent.
                packageSize = packageLst.size();
                lockedContentLst.clear();
                for (SubscriptionInfo.PackageBean packageBean : packageLst) {
                    // Only packages whose status equals "ACTIVE" request a catalog. That request
                    // is what later produces an onLoadLockedContent callback.
                    if (packageBean.getStatus().equals("ACTIVE")) {
                        subscriptionConfig.loadContentCatalog(packageBean.getPackageCode());
                    }
                }
            }

            @Override
            public void onLoadPackageFail() {
                // Both containers are hidden so that only the error dialog is visible.
                loading.setVisibility(View.GONE);
                redeemLayout.setVisibility(View.GONE);
                PremiumContentLogic.getInstance().savePremiumContent();
                // The message comes from ConfigMgr, which is keyed by the text of a string
                // resource.
                String str = ConfigMgr.getInstance().getString(getString(R.string.alert_subscription_unexpected_error));
                // The dialog is built once and then reused. The isShowing check keeps a repeated
                // failure from showing it twice.
                if (dialog == null) {

                    dialog = new MiniCustomDialog(SubScriptionActivity.this);

                    dialog.setMessage(str);
                    dialog.setListener(new OnClickDialogBtnListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onLoadNoPackage() {
                // With no package, the cached user package is removed so no earlier package stays
                // stored.
                ShareData.getInstance().removeString("key_user_package");
                PremiumContentLogic.getInstance().savePremiumContent();
                // A realtime config value of exactly 1 opens the redemption web page. Any other
                // value closes the screen.
                if (ApplicationRealtimeConfig.TMSubscriptionRequiredOppaEnable == 1) {
                    loading.setVisibility(View.GONE);
                    redeemLayout.setVisibility(View.VISIBLE);
                    loadURL();
                } else {
                    finish();
                }
            }

            @Override
            public void onLoadLockedContent(ArrayList<String> lockedContent) {
                // Empty lists are skipped. An empty list in the intersection would make the saved
                // result empty.
                if (lockedContent.size() > 0)
                    lockedContentLst.add(lockedContent);
                // The counter goes down for every reply, whether or not it had locked items.
                packageSize--;
                if (packageSize <= 0) {
                    Logger.d(TAG, "SubScriptionActivity, onLoadLockedContent ");
                    setLockContent();
                }
            }
        });
        subscriptionConfig.loadPackages();
    }

    // Saves only the content that is locked in every loaded package
    private void setLockContent() {
        ArrayList<String> intersactLock = new ArrayList<>();
        if (lockedContentLst.size() > 0) {
            Logger.d(TAG, "SubScriptionActivity, setLockContent all lock size : " + lockedContentLst.size());
            // The result is seeded with the first list and then narrowed by retainAll against each
            // list. For example, [a,b,c] and [b,c,d] leave [b,c].
            intersactLock.addAll(lockedContentLst.get(0));
            for (ArrayList<String> tmp : lockedContentLst) {
                Logger.d(TAG, "SubScriptionActivity, setLockContent loop " + tmp.size());
                intersactLock.retainAll(tmp);
            }
            Logger.d(TAG, "SubScriptionActivity, setLockContent loop " + intersactLock.size());
        }
        Logger.d(TAG, "setLockContent finish");
        // Saving comes before finish(), so the result is stored before the screen closes.
        mAccountLogic.saveLockedContent(intersactLock);
        finish();
    }

    private void showAlert() {
        // All three texts are looked up through ConfigMgr using resource strings as keys. The
        // dialog title is passed as an empty string.
        String title = ConfigMgr.getInstance().getString(getString(R.string.alert_close_subscribe_msg_pop_up));
        String redeem = ConfigMgr.getInstance().getString(getString(R.string.alert_close_subscribe_msg_apply));
        String cancle = ConfigMgr.getInstance().getString(getString(R.string.alert_close_subscribe_msg_cancel));

        // Both buttons dismiss the dialog and then close the screen, so the dialog only confirms
        // leaving.
        DialogUtil.showAlertDialog(this, "", title, cancle, redeem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void loadURL() {
        // If an exception happens while building the body, postData stays empty and the page is
        // posted with an empty body.
        String postData = "";
        // The default URL serves the package flow. Web-only modes switch to the show-package URL.
        String url = getString(R.string.subscription_web_url);
        if (isDisplayPacakge || isBuyPackage) {
            url = getString(R.string.subscription_show_package_web_url);
        }
        try {
            // service_number is only replaced by a non-empty phone number. Otherwise it keeps the
            // "null" marker.
            String no_temp = mAccountLogic.getTruePhoneNumber();
            if (!StringUtil.isNullOrEmpty(no_temp))
                service_number = no_temp;
            // Fallback chain: id name, then phone number, then email, then the true name. The
            // first non-empty value is used.
            String trueid = mAccountLogic.getTrueIdName();
            if (StringUtil.isNullOrEmpty(trueid)) {
                trueid = mAccountLogic.getPhoneNumber();
                Logger.d(TAG, "Phone true id : " + trueid);
            }
            if (StringUtil.isNullOrEmpty(trueid)) {
                trueid = mAccountLogic.getEmail();
                Logger.d(TAG, "email true id : " + trueid);
            }
            if (StringUtil.isNullOrEmpty(trueid))
                trueid = mAccountLogic.getTrueName();

            // Compares against the "null" marker string. When no number was found, service_type is
            // set to "null" as well.
            if (service_number.equals("null"))
                service_type = "null";
            Logger.d(TAG, "true id : " + trueid);
            if (isDisplayPacakge || isBuyPackage) {
                // Buy mode sends the fewest fields. It has no client credentials and no service
                // fields.
                if (isBuyPackage) {
                    postData = "customer_id=" + URLEncoder.encode(mAccountLogic.getTrueId(), "UTF-8") + "&" + "true_id=" + URLEncoder.encode(trueid, "UTF-8") + "&"
                            + "appname=" + URLEncoder.encode("truemusic", "UTF-8") + "&"
                            + "language=" + URLEncoder.encode(LangUtil.getLang(this), "UTF-8") + "&"
                            + "callback_url=" + URLEncoder.encode("truemusic://", "UTF-8");
                } else {
                    // Display mode adds client_secret and client_id from string resources, but no
                    // service fields.
                    postData = "customer_id=" + URLEncoder.encode(mAccountLogic.getTrueId(), "UTF-8") + "&" + "true_id=" + URLEncoder.encode(trueid, "UTF-8") + "&"
                            + "appname=" + URLEncoder.encode("truemusic", "UTF-8") + "&"
                            + "language=" + URLEncoder.encode(LangUtil.getLang(this), "UTF-8") + "&"
                            + "client_secret=" + URLEncoder.encode(getString(R.string.trueid_client_secret), "UTF-8") + "&"
                            + "client_id=" + URLEncoder.encode(getString(R.string.trueid_client_id), "UTF-8") + "&"
                            + "callback_url=" + URLEncoder.encode("truemusic://", "UTF-8");
                }
            } else {
                // The package flow sends all fields. With no phone found, both service_type and
                // service_number go out as the text "null".
                postData = "customer_id=" + URLEncoder.encode(mAccountLogic.getTrueId(), "UTF-8") + "&" + "true_id=" + URLEncoder.encode(trueid, "UTF-8") + "&"
                        + "service_type=" + URLEncoder.encode(service_type, "UTF-8") + "&"
                        + "service_number=" + URLEncoder.encode(service_number, "UTF-8") + "&"
                        + "appname=" + URLEncoder.encode("truemusic", "UTF-8") + "&"
                        + "language=" + URLEncoder.encode(LangUtil.getLang(this), "UTF-8") + "&"
                        + "client_secret=" + URLEncoder.encode(getString(R.string.trueid_client_secret), "UTF-8") + "&"
                        + "client_id=" + URLEncoder.encode(getString(R.string.trueid_client_id), "UTF-8") + "&"
                        + "callback_url=" + URLEncoder.encode("truemusic://", "UTF-8");
            }

            Logger.d(TAG, "SubScriptionActivity, post data to redeem package : \n" + url);
        } catch (Exception e) {
            // URLEncoder.encode throws on a null value, so a missing account value ends up here
            // and leaves postData empty.
            Logger.d(TAG, "exception : " + e);
            e.printStackTrace();
        }

        WebSettings webSettings = webview.getSettings();
        // JavaScript is turned on for the remote subscription page.
        webSettings.setJavaScriptEnabled(true);

        // Caching is turned off so that every visit posts to the network and gets a fresh page.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // After URL encoding the body is all ASCII, so the default charset of getBytes gives the
        // same bytes.
        webview.postUrl(url, postData.getBytes());
        webview.setWebViewClient(new SubscriptionWebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Wraps one package in a list to match saveUserPackage, then also sends the package to
     * Firebase.
     */
    private void saveAccount(SubscriptionInfo.PackageBean packageBean) {
        ArrayList<SubscriptionInfo.PackageBean> packageLst = new ArrayList<>();
        packageLst.add(packageBean);
        mAccountLogic.saveUserPackage(packageLst);
        saveOPPAPackageToFirebase(packageBean);
    }

    private void saveOPPAPackageToFirebase(SubscriptionInfo.PackageBean packageBean) {
        FirebaseUtil.registerFirebaseSub(this);
        // Start and end dates are expected as numeric strings. Long.valueOf throws
        // NumberFormatException otherwise, and that is not caught here.
        long startDate = Long.valueOf(packageBean.getStartDate());
        long endDate = Long.valueOf(packageBean.getEndDate());

        Logger.d(TAG, "save to firebase prepare : " +
                mAccountLogic.getTrueId() + " " +
                packageBean.getPackageCode() + " " +
                service_number + " " +
                service_type + " " +
                startDate + " " +
                endDate);
        // The result of the post is only logged, on success and on failure.
        SubscriptionUtil.postSubscriptionList(mAccountLogic.getTrueId(),
                packageBean.getPackageCode(),
                service_number,
                service_type,
                startDate,
                endDate,
                new SubscriptionUtil.SubscriptionCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.d(TAG, "save to fireBase success : " + response);
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        Logger.d(TAG, "save to fireBase error : " + errorMessage);

                    }
                });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch milliseconds. It returns 0 if
     * parsing fails.
     */
    private long getTimeLongType(String timeStr) {
        long longTime = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(timeStr);
            longTime = date.getTime();
        } catch (ParseException e) {
            Logger.d(TAG, "getTimeLongType, error : " + e.getMessage().toString());
        }
        return longTime;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_update_client_bg;
    }

    @Override
    protected void setActivityBg() {
        // Applies the drawable from getBackgroundDrawable to the base view.
        baseView.setBackgroundResource(getBackgroundDrawable());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and reported as not consumed (false). Other keys
        // go to the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent objEvent) {
        // Same routing as onKeyDown, so a back key-up event also triggers onBackPressed.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                ret = false;
                break;
            default:
                ret = super.onKeyUp(keyCode, objEvent);
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // The close button is hidden on checkout pages, and while it is hidden back does nothing.
        if (close.getVisibility() != View.GONE) {
            if (isDisplayPacakge || isBuyPackage) {
                finish();
            } else {
                // In the package flow back prompts only while the redeem page is shown. During
                // loading it is ignored.
                if (redeemLayout.getVisibility() == View.VISIBLE) {
                    showAlert();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean ret = true;
        // Only the key-down action of back is taken here. Up events and all other keys go through
        // normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            ret = false;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    class SubscriptionWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d(TAG, "onPageStarted url  : " + url + " " + view.getUrl());
            // A case-insensitive substring match. Once hidden, the close button is never shown
            // again in this activity.
            if (url.toLowerCase().contains("payment/checkout")) {
                close.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        /**
         * The request-based overload (API 24 and up) and the string overload both go to the same
         * handler.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoadingHandle(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrlLoadingHandle(view, url);
        }

        public boolean shouldOverrideUrlLoadingHandle(WebView view, String url) {
            Logger.d(TAG, "shouldOverrideUrlLoadingHandle : " + url);
            boolean check = false;
            if (url.startsWith("truemusic://")) {
                String decode = "";
                getSubScriptionPackage();
                Logger.d(TAG, "SubScriptionActivity, shouldOverrideUrlLoadingHandle url : " + decode + "\n" + url);
                check = true;
            }
            return check;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The primary error code is logged, and then the default WebViewClient handling is
            // applied.
            Logger.d(TAG, "SSL error : " + error.getPrimaryError());
            super.onReceivedSslError(view, handler, error);
        }
    }
}
