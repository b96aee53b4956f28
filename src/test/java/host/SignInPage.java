/*
 * signIn has to be called once the app has started its web sign-in. It first polls until a showing
 * dialog holds a WebView with a loaded URL. It then posts the form to that URL once, without
 * following redirects, so the 302's Location can be handed to the dialog's WebViewClient as the
 * next navigation. Every failure along the way gives false rather than an exception, except I/O
 * errors, which propagate.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.vellelia.truelifelogin.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The system WebView's part in the web sign-in, which Robolectric's WebView can't play: the page the
 * sign-in dialog opened is loaded, the user fills its form, and the redirect the page answers is
 * handed to the dialog's WebViewClient, as the WebView does.
 */
public final class SignInPage {
    private SignInPage() {
    }

    /** Signs in on the page of the sign-in dialog that is showing; false if no page showed in time. */
    public static boolean signIn(String user, String password) throws Exception {
        // A one-element array lets the polling lambda hand the WebView it found back to this
        // method.
        final WebView[] web = new WebView[1];
        if (!Host.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed dialog, or one without R.id.webView, gives null, and polling goes on
            // until the 20000 ms run out.
            web[0] = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.webView);
            return web[0] != null && shadowOf(web[0]).getLastLoadedUrl() != null;
        }, 20000)) {
            return false;
        }
        // Only spaces are escaped, because URL and HttpURLConnection send the string as given;
        // every other character goes out as the WebView was asked to load it.
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(web[0]).getLastLoadedUrl().replace(" ", "%20"))
                .openConnection();
        // The 302 must come back here unfollowed, or its Location would be fetched and lost.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = form.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading a header sends the request with the body already written, so the status checked
        // next belongs to the same exchange.
        String redirect = form.getHeaderField("Location");
        // Any other status, such as 200 or 303, counts as a failed sign-in.
        if (form.getResponseCode() != 302 || redirect == null) {
            return false;
        }
        // Called as the WebView itself would call it for the redirect; its return value is ignored
        // and nothing is loaded into the WebView.
        shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], redirect);
        return true;
    }
}
