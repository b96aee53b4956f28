/*
 * Shows a web page for buying a subscription inside a dialog and reports the outcome to the target
 * fragment. create packs a form body, a callback prefix built from the app name, and a version URL
 * into the arguments. render copies them back into fields, binds the listener and close button,
 * then asks UniverseDataLoaderImpl for the page URL. SubscriptionUrlCallback posts the body to
 * that URL and installs WebViewClientCustom, which checks each page start for the callback prefix
 * or a thank-you path. Success is reported when the callback prefix is reached or when the user
 * closes the dialog on a thank-you page; any other close reports a dismissal.
 */
package com.vellelia.universesdk.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellelia.universesdk.connections.IUniverseDataLoader;
import com.vellelia.universesdk.connections.UniverseDataLoaderImpl;
import com.vellelia.universesdk.helper.ConfigHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class UniverseSubscriptionDialogFragment extends UniverseBaseWebViewDialogFragment {
    private static final String KEY_POST_BODY = "postBody";
    private static final String KEY_SUCCESS_URL = "successUrl";
    private static final String KEY_VERSION_URL = "versionUrl";
    /**
     * Path fragments that mark a thank-you page. CloseClickListener and onPageStarted match the
     * same text as literals against the lower-cased URL, so a change here must be repeated there.
     */
    public static final String PROMOCODE_DEFAULT_THANK_YOU_URL = "payment/checkout";
    public static final String SUBSCRIPTION_DEFAULT_THANK_YOU_URL = "subscribe_package";
    public static final String TAG = "UniverseSubscriptionWeb";
    /**
     * Set only in render, and only when the target fragment implements
     * UniverseSubscriptionListener; otherwise it stays null.
     */
    private UniverseSubscriptionListener listener;
    private String postBody;
    private String successUrl;
    private String versionUrl;

    public interface UniverseSubscriptionListener {
        void onDialogDismissed();

        void onSubscriptionSuccess(String str);
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            // A null or empty URL becomes "", so the contains checks below fall through to a
            // dismissal.
            String url;
            if (TextUtils.isEmpty(UniverseSubscriptionDialogFragment.this.webView.getUrl())) {
                url = "";
            } else {
                url = UniverseSubscriptionDialogFragment.this.webView.getUrl().toLowerCase();
            }
            if (ConfigHelper.getInstance().isDebugEnvironment()) {
                Log.d("UniverseFragment", "closeBtn Url : " + url);
            }
            // Closing on a thank-you page still reports the subscription as successful
            if (url.contains("subscribe_package") || url.contains("payment/checkout")) {
                UniverseSubscriptionDialogFragment.this.listener.onSubscriptionSuccess("");
            } else {
                UniverseSubscriptionDialogFragment.this.listener.onDialogDismissed();
            }
            // Runs after the listener call on both branches.
            UniverseSubscriptionDialogFragment.this.dismiss();
        }
    }

    class SubscriptionUrlCallback implements IUniverseDataLoader.SubscriptionUrlCallback {
        SubscriptionUrlCallback() {
        }

        @Override
        public void onSuccess(String subscriptionUrl) {
            if (ConfigHelper.getInstance().isDebugEnvironment()) {
                Log.d("UniverseFragment", "Url Subscription : " + subscriptionUrl);
            }
            UniverseSubscriptionDialogFragment.this.webView.setWebViewClient(new WebViewClientCustom());
            // postBody was copied from the arguments in render before the loader was called.
            UniverseSubscriptionDialogFragment.this.webView.postUrl(subscriptionUrl, EncodingUtils.getBytes(UniverseSubscriptionDialogFragment.this.postBody, "BASE64"));
        }
    }

    public class WebViewClientCustom extends WebViewClient {

        class ProceedClickListener implements DialogInterface.OnClickListener {
            private final SslErrorHandler handler;

            ProceedClickListener(SslErrorHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons cancel the handler, so the page is not loaded over the failed
                // certificate whichever button the user picks.
                handler.cancel();
            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener {
            private final SslErrorHandler handler;

            CancelClickListener(SslErrorHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (ConfigHelper.getInstance().isDebugEnvironment()) {
                Log.d("UniverseFragment", "onPageStarted Url : " + url);
            }
            UniverseSubscriptionDialogFragment.this.closeBtn.setVisibility(0);
            if (!TextUtils.isEmpty(url) && url.contains(UniverseSubscriptionDialogFragment.this.successUrl)) {
                url = url.replace(UniverseSubscriptionDialogFragment.this.successUrl, "");
                try {
                    url = URLDecoder.decode(url, "utf-8");
                    UniverseSubscriptionDialogFragment.this.listener.onSubscriptionSuccess(url);
                    UniverseSubscriptionDialogFragment.this.dismiss();
                    return;
                } catch (UnsupportedEncodingException e) {
                    // If decoding throws, url already holds the stripped text, so execution falls
                    // through to super.onPageStarted and the dialog stays open.
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(url) && (url.toLowerCase().contains("subscribe_package") || url.toLowerCase().contains("payment/checkout"))) {
                UniverseSubscriptionDialogFragment.this.closeBtn.setVisibility(8);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only render makes the progress bar visible, so it stays hidden after the first page
            // finishes.
            UniverseSubscriptionDialogFragment.this.progressbar.setVisibility(8);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UniverseSubscriptionDialogFragment.this.getContext());
            String message = "SSL Certificate error.";
            // Any code outside 0 to 3 keeps the generic message set above.
            switch (error.getPrimaryError()) {
                case 0:
                    message = "The certificate is not yet valid.";
                    break;
                case 1:
                    message = "The certificate has expired.";
                    break;
                case 2:
                    message = "The certificate Hostname mismatch.";
                    break;
                case 3:
                    message = "The certificate authority is not trusted.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message + " The page cannot be loaded securely.");
            builder.setPositiveButton("OK", new ProceedClickListener(handler));
            builder.setNegativeButton("Cancel", new CancelClickListener(handler));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Nullable
    public static UniverseSubscriptionDialogFragment create(String ssoid, String usernameTrueId, String language, String appName, Fragment targetFragment, String versionSubscriptionUrl) {
        String successUrl = appName + "://";
        String postBody = "";
        try {
            postBody = "appname=" + appName + "&customer_id=" + ssoid + "&true_id=" + usernameTrueId + "&language=" + language + "&callback_url=" + URLEncoder.encode(successUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UniverseSubscriptionDialogFragment fragment = new UniverseSubscriptionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POST_BODY, postBody);
        bundle.putString(KEY_SUCCESS_URL, successUrl);
        bundle.putString(KEY_VERSION_URL, versionSubscriptionUrl);
        fragment.setArguments(bundle);
        fragment.setTargetFragment(targetFragment, -456173);
        return fragment;
    }

    public void show(FragmentManager manager) {
        // The tag is the same text as TAG.
        show(manager, "UniverseSubscriptionWeb");
    }

    @Override
    public void render() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof UniverseSubscriptionListener) {
            this.listener = (UniverseSubscriptionListener) targetFragment;
        }
        this.closeBtn.setOnClickListener(new CloseClickListener());
        this.progressbar.getIndeterminateDrawable().setColorFilter(-65536, PorterDuff.Mode.MULTIPLY);
        this.progressbar.setVisibility(0);
        // The literal keys match KEY_POST_BODY, KEY_SUCCESS_URL and KEY_VERSION_URL. A missing
        // key, or a null bundle, leaves the field null.
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("postBody")) {
                this.postBody = arg.getString("postBody");
            }
            if (arg.containsKey("successUrl")) {
                this.successUrl = arg.getString("successUrl");
            }
            if (arg.containsKey("versionUrl")) {
                this.versionUrl = arg.getString("versionUrl");
            }
        }
        // Called last, so postBody and successUrl are already set when SubscriptionUrlCallback and
        // WebViewClientCustom read them.
        new UniverseDataLoaderImpl().getSubscriptionUrl(this.versionUrl, new SubscriptionUrlCallback());
    }
}
