/*
 * Runs a web-based sign-in, sign-up, recovery and mapping flow inside a full-screen dialog, then
 * turns the page's results into calls on the host. The constructor pulls an OAuth code verifier,
 * state and start URL from openUrl and loads that URL. WebClientVerification then drives
 * everything through onPageStarted, onPageFinished, onReceivedError and onDataResult. onDataResult
 * parses the JSON result and routes it by substrings of its type: token exchange, token fetch,
 * direct listener callbacks or opening a further dialog, most ending in dismiss. Listener calls
 * are skipped through safe calls until setOnDialogVerification has run, and onPage carries the
 * previous page URL from one onPageFinished to the next.
 */
package com.vellelia.truelifelogin.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.vellelia.truelifelogin.R
import com.vellelia.truelifelogin.constants.MappingCase
import com.vellelia.truelifelogin.constants.SDKEnvironment
import com.vellelia.truelifelogin.interfaces.LoginServiceListener
import com.vellelia.truelifelogin.tasks.TaskExchangeAuthorization
import com.vellelia.truelifelogin.tasks.TaskGetTokenFromCode
import com.vellelia.truelifelogin.utils.AAATracking
import com.vellelia.truelifelogin.utils.APIs
import com.vellelia.truelifelogin.utils.Auth0
import com.vellelia.truelifelogin.utils.FileSDK
import com.vellelia.truelifelogin.utils.Logcat
import com.vellelia.truelifelogin.utils.PreferencesTrueID
import com.vellelia.truelifelogin.utils.TrackingService
import com.vellelia.truelifelogin.utils.UtilsSDK
import org.json.JSONException
import org.json.JSONObject

/**
 * The device-default no-action-bar theme makes the dialog fill the screen; the dialog also acts as
 * the WebClientVerification listener.
 */
@SuppressLint("InlinedApi")
class DialogVerification(val activity: Activity, private val ga: TrackingService?, openUrl: String?, val pf: PreferencesTrueID) : Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar), WebClientVerification.OnVerificationClientListener {

    companion object {
        private val TAG = DialogVerification::class.java.simpleName
    }

    /**
     * Holds the URL of the last finished page, seeded with the start URL; checkBackStackPage
     * compares it with the new URL before overwriting it.
     */
    private var onPage = ""

    /**
     * Both codeVerifier and state are filled in init. The server's state must equal state before
     * the code is exchanged, and codeVerifier goes with the code to TaskExchangeAuthorization.
     */
    private var codeVerifier: String? = null // Auth0
    private var state: String? = null // Auth0

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.webview_verification)

        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // Reached from the close button, from the back key when the back button is hidden, from
        // the default back handling and from the error alert; tagging and onCanceled happen only
        // once the WebView has a URL.
        setOnCancelListener {
            if (findViewById<WebView>(R.id.webView).url != null) {
                tagCancelPage(findViewById<WebView>(R.id.webView).url)
                serviceListener?.onCanceled()
                dismiss()
            }
        }

        // Only ALPHA and STAGING show their name in upper case. INVISIBLE keeps the label's layout
        // space.
        if (pf.environment == SDKEnvironment.ALPHA.value || pf.environment == SDKEnvironment.STAGING.value) {
            findViewById<TextView>(R.id.textEnvironment).text = pf.environment.uppercase()
        } else {
            findViewById<TextView>(R.id.textEnvironment).visibility = View.INVISIBLE
        }

        // openUrl!! throws if openUrl is null, and getString throws JSONException if a key is
        // missing, so construction fails in either case.
        val verifierJsonObject: JSONObject = Auth0.snipVerifierObject(openUrl!!)
        codeVerifier = verifierJsonObject.getString("code_verifier")
        state = verifierJsonObject.getString("state")
        val url = verifierJsonObject.getString("auth_url")

        findViewById<WebView>(R.id.webView).loadUrl(url)
        Logcat.i(TAG, "raw start : $url")

        // Pages loaded from here on report back to this dialog through the listener methods below.
        findViewById<WebView>(R.id.webView).webViewClient = WebClientVerification(activity, this)


        findViewById<Button>(R.id.btnClose).setOnClickListener {
            cancel()
        }

        findViewById<Button>(R.id.btnBack).setOnClickListener {
            // Passing a null event is enough, since onKeyDown reads only the key code on this
            // path.
            onKeyDown(KeyEvent.KEYCODE_BACK, null)
        }

        // Seeding onPage lets the first onPageFinished compare against the start URL.
        this.onPage = url

    }

    /**
     * Listener for dialog events
     */
    private var callback: OnDialogVerification? = null

    /**
     * Implemented by the host. gotoRefreshToken follows a mapping success, gotoNative follows
     * timeout or connect errors, openDialog gets the policy or terms URL, and getInfo gets the
     * truemoney flag.
     */
    interface OnDialogVerification {
        fun gotoRefreshToken()
        fun gotoNative()
        fun openDialog(url: String)
        fun getInfo(truemoney: String)
        fun checkAuth()
    }

    private var serviceListener: LoginServiceListener? = null

    /**
     * Set Listener call back
     */
    fun setOnDialogVerification(serviceListener: LoginServiceListener, callback: OnDialogVerification) {
        this.serviceListener = serviceListener
        this.callback = callback
    }


    /**
     * An empty data string becomes an empty JSON object, so type-only results such as
     * mapping_failed or policy still route. Type branches use contains and the first match wins;
     * for example type "login_success" tags Login_End, then gettingInfo stores the token and
     * dismisses.
     */
    override fun onDataResult(data: String, type: String) {
        Logcat.w(TAG, "data : $data")
        Logcat.w(TAG, "type : $type")

        try {
            val jsonObj = if (data.isEmpty()) {
                JSONObject()
            } else {
                JSONObject(data)
            }
            when {
                // Any error key reports the error to the service listener and ends the dialog.
                jsonObj.has("error") -> {
                    val errorObj = UtilsSDK.getErrorObject(activity, jsonObj.getJSONObject("error"))
                    Logcat.e(TAG, "JSON Error : $errorObj")
                    serviceListener?.onLoginError(errorObj.toString())
                    dismiss()
                }
                else -> {
                    // tagEndPage receives the type, not a URL, and matches the same success
                    // substrings.
                    tagEndPage(type)
                    when {
                        type.contains("code_success") -> {

                            // A missing state or code and a state mismatch both report error code
                            // 1400180 and close. Only a matching state leads to the code exchange.
                            if (jsonObj.has("state") && jsonObj.has("code")) {
                                val stateServer = jsonObj.getString("state")
                                val code = jsonObj.getString("code")
                                when {
                                    stateServer == state -> exchangeAuthorization(codeVerifier!!, code)
                                    else -> {
                                        serviceListener?.onLoginError(UtilsSDK.getErrorObjectFromCode(context, "1400180").toString())
                                        dismiss()
                                    }
                                }
                            } else {
                                Logcat.e(TAG, "KeyJSON : onFailed Not have Key")
                                serviceListener?.onLoginError(UtilsSDK.getErrorObjectFromCode(context, "1400180").toString())
                                dismiss()
                            }
                        }
                        type.contains("login_success") -> gettingInfo(jsonObj)
                        // Without login_code neither branch acts and the dialog stays open. A
                        // missing client_id throws JSONException, which the catch below turns into
                        // a dismiss.
                        type.contains("forgotpassword_success") || type.contains("register_success") -> {
                            if (jsonObj.has("login_code")) {

                                val loginCode: String = jsonObj.getString("login_code")
                                val clientId: String = jsonObj.getString("client_id")

                                val isForgot = type.contains("forgotpassword_success")
                                when {
                                    // With auto-login the login code is traded for a token here.
                                    // Otherwise the code and client id go straight to the
                                    // listener. truemoney passes through only when it equals
                                    // "register"; any other value, for example "link", becomes "".
                                    pf.isAutoLogin -> {
                                        var tmValue = ""
                                        if (jsonObj.has("truemoney")) {
                                            if (jsonObj.getString("truemoney") == "register") {
                                                tmValue = jsonObj.getString("truemoney")
                                            }
                                        }
                                        getResponseFromCode(loginCode, tmValue, isForgot)
                                    }
                                    else -> closeWeb(isForgot, loginCode, clientId)
                                }
                            }
                        }
                        type.contains("mapping_failed") -> {
                            serviceListener?.onMappingFailed(MappingCase.FAILED.value)
                            dismiss()
                        }
                        type.contains("mapping_already") -> {
                            serviceListener?.onMappingAlready(MappingCase.ALREADY.value)
                            dismiss()
                        }
                        type.contains("mapping_success") -> {
                            callback?.gotoRefreshToken()
                            dismiss()
                        }
                        // The policy and terms branches leave this dialog open, so the host's
                        // dialog appears over it.
                        type.contains("policy") -> {
                            callback?.openDialog(APIs.policy_th_url)
                        }
                        type.contains("termofuse") -> {
                            callback?.openDialog(APIs.term_th_url)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Logcat.e(TAG, e.toString())
            dismiss()
        }
    }

    /**
     * Saves the token fields to preferences before telling the host. Reached from login_success,
     * from the auto-login token fetch and from a successful code exchange.
     */
    private fun gettingInfo(jsonObject: JSONObject) {
        UtilsSDK.setPreferenceToken(jsonObject, activity)

        var tmValue = ""
        if (jsonObject.has("truemoney")) {
            if (jsonObject.getString("truemoney") == "register") {
                tmValue = jsonObject.getString("truemoney")
            }
        }

        callback?.getInfo(tmValue)
        dismiss()
    }

    /**
     * A forgotten-password result also clears the cached profile_server.json before reporting; a
     * registration result does not.
     */
    private fun closeWeb(isForgot: Boolean, loginCode: String, clientId: String) {
        if (isForgot) {
            clearProfileData()
            serviceListener?.onForgotSuccess(loginCode, clientId)
        } else {
            serviceListener?.onRegisterSuccess(loginCode, clientId)
        }
        dismiss()
    }

    /**
     * truemoneyValue is written into the token JSON so that gettingInfo re-reads the same flag:
     * "register" stays "register" and "" stays "". A failure is reported as a forgot or register
     * error according to isForgot.
     */
    private fun getResponseFromCode(loginCode: String, truemoneyValue: String, isForgot: Boolean) {
        TaskGetTokenFromCode(context, loginCode).apply {
            setOnGetToken(object : TaskGetTokenFromCode.OnGetToken {
                override fun onSuccess(jsonObj: JSONObject) {
                    jsonObj.put("truemoney", truemoneyValue)
                    gettingInfo(jsonObj)
                }

                override fun onError(msg: String) {
                    when {
                        isForgot -> serviceListener?.onForgotError(msg)
                        else -> serviceListener?.onRegisterError(msg)
                    }
                    dismiss()
                }
            })
            execute()
        }
    }

    /**
     * Timeout and connect failures hand off to the native screen. Every other code shows a
     * non-cancelable alert whose OK cancels the dialog, which runs the cancel listener.
     */
    override fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
        when (errorCode) {
            WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_CONNECT -> gotoNative(description)

            else -> notResponse(description)
        }
    }

    override fun onPageStarted(url: String) {
        showProgress()
    }

    /**
     * hideProgress undoes showProgress from onPageStarted. checkBackStackPage must run while
     * onPage still holds the previous URL, and it replaces that URL itself.
     */
    override fun onPageFinished(url: String) {
        ga?.let {
            AAATracking(it, serviceListener).screen(activity, it.TrackingScreensURL(url))
        }

        hideProgress()
        tagStartPage(url)
        checkBackStackPage(url)
        isShowingClose(url)

        when {
            // Any URL containing "logout" closes the dialog and reports a successful logout.
            url.contains("logout") -> {
                dismiss()
                serviceListener?.onLogoutRespond(true, "true")
                AAATracking(ga, serviceListener).event("Logout", true)
            }
        }
    }


    private fun gotoNative(msg: String) {
        Logcat.e(TAG, "error message : $msg")
        callback?.gotoNative()
        dismiss()
    }

    private fun notResponse(msg: String) {
        Logcat.e(TAG, "not response error : $msg")
        AlertDialog.Builder(activity)
                .setMessage("Service is not response.\nPlease try again")
                .setPositiveButton("OK") { _, _ ->
                    cancel() }
                .setCancelable(false)
                .create()
                .show()
    }

    private fun showProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * The close button is hidden on URLs containing "success?" and shown on every other URL.
     */
    private fun isShowingClose(currentUrl: String) {
        when {
            currentUrl.contains("success?") -> findViewById<Button>(R.id.btnClose).visibility = View.INVISIBLE
            else -> findViewById<Button>(R.id.btnClose).visibility = View.VISIBLE
        }
    }

    /**
     * Only listed page-to-page steps show the back button. For example, onPage ".../signin?a"
     * followed by ".../recovery?b" matches the first rule, while any unlisted step hides it; an
     * "recovery/otp" to "recovery" step passes the second rule and matches the third.
     */
    private fun checkBackStackPage(currentUrl: String) {
        when {
            onPage.contains("signin") && currentUrl.contains("recovery") -> findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
            onPage.contains("recovery") && currentUrl.contains("recovery/otp") -> findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
            onPage.contains("recovery/otp") && currentUrl.contains("recovery") -> findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
            onPage.contains("signup") && currentUrl.contains("signup/otp") -> findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
            else -> findViewById<Button>(R.id.btnBack).visibility = View.INVISIBLE
        }
        onPage = currentUrl
    }

    /**
     * The file is deleted only while the activity is not finishing.
     */
    private fun clearProfileData() {
        when {
            !activity.isFinishing -> FileSDK.deleteJsonFile(activity, "profile_server.json")
        }
    }

    /**
     * With WebView history, back goes one page back only when the back button is visible and
     * otherwise cancels the whole flow. Without history the default Dialog handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val msg: Boolean

        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {

            if (findViewById<Button>(R.id.btnBack).visibility == View.VISIBLE) {
                findViewById<WebView>(R.id.webView).goBack()
            } else {
                cancel()
            }
            msg = true

        } else {
            msg = super.onKeyDown(keyCode, event)
        }
        return msg
    }

    /**
     * Start events need the query marker, for example "signin?", so paths such as "signup/otp" do
     * not count as a new start.
     */
    private fun tagStartPage(url: String) {
        when {
            url.contains("signin?") -> {
                AAATracking(ga, serviceListener).event("Login_Start", false)
            }
            url.contains("signup?") -> {
                AAATracking(ga, serviceListener).event("Signup_Start", false)
            }
            url.contains("recovery?") -> {
                AAATracking(ga, serviceListener).event("Forgot_Start", false)
            }
            url.contains("mapping?") -> {
                AAATracking(ga, serviceListener).event("Verify_Start", false)
            }
        }
    }

    /**
     * Unlike the start events these match without "?", so any page of a flow tags its cancel. The
     * order means a URL containing both "signin" and "recovery" counts as a login cancel.
     */
    private fun tagCancelPage(url: String) {
        when {
            url.contains("signin") -> {
                AAATracking(ga, serviceListener).event("Login_Cancel", false)
            }
            url.contains("signup") -> {
                AAATracking(ga, serviceListener).event("Signup_Cancel", false)
            }
            url.contains("recovery") -> {
                AAATracking(ga, serviceListener).event("Forgot_Cancel", false)
            }
            url.contains("mapping") -> {
                AAATracking(ga, serviceListener).event("Verify_Cancel", false)
            }
        }
    }

    /**
     * Success events are tagged with true; the start and cancel events above use false.
     */
    private fun tagEndPage(url: String) {
        when {
            url.contains("login_success") -> {
                AAATracking(ga, serviceListener).event("Login_End", true)
            }
            url.contains("register_success") -> {
                AAATracking(ga, serviceListener).event("Signup_End", true)
            }
            url.contains("forgotpassword_success") -> {
                AAATracking(ga, serviceListener).event("Forgot_End", true)
            }
            url.contains("mapping_success") -> {
                AAATracking(ga, serviceListener).event("Verify_End", true)
            }
        }
    }


    /**
     * Auth0
     */
    private fun exchangeAuthorization(codeVerifier: String, code: String) {
        // A successful exchange goes through gettingInfo like a direct login. On failure the
        // dialog closes before the error reaches the listener.
        TaskExchangeAuthorization(context, codeVerifier, code).apply {
            setExchangeListener(object : TaskExchangeAuthorization.ExchangeListener {
                override fun onSucceed(jsonObject: JSONObject) = gettingInfo(jsonObject)
                override fun onFailed(error: String) {
                    dismiss()
                    Logcat.e(TAG, "TaskExchangeAuthorization : onFailed $error")
                    serviceListener?.onLoginError(error)
                }
            })
            execute()
        }
    }
}
