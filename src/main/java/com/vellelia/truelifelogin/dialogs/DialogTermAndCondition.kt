/*
 * Full-screen dialog that shows a URL in a WebView with JavaScript on. Cancelling it tells the
 * LoginServiceListener through onCanceled, or logs a message naming pf.client_class when no
 * listener was set. Closing by the back key or the close button only dismisses the dialog, which
 * does not run the cancel listener.
 */
package com.vellelia.truelifelogin.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import com.vellelia.truelifelogin.R
import com.vellelia.truelifelogin.interfaces.LoginServiceListener
import com.vellelia.truelifelogin.utils.Logcat
import com.vellelia.truelifelogin.utils.PreferencesTrueID

class DialogTermAndCondition(
        val activity: Activity,
        openUrl: String,
        val pf: PreferencesTrueID) : Dialog(activity) {

    private var serviceListener: LoginServiceListener? = null

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.webview_term_and_condition)
        this.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        // setting
        val webView: WebView = findViewById(R.id.webView)
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Together with useWideViewPort, fits the page to the dialog's width instead of showing it
        // at full scale.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        this.setOnCancelListener {
            this.dismiss()
            if (serviceListener != null) {
                serviceListener?.onCanceled()
            } else {
                Logcat.i(TAG, activity.getString(R.string.trueid_error_implement, pf.client_class, "onCanceled()"))
            }
        }
        findViewById<WebView>(R.id.webView).loadUrl(openUrl)
        // Dismisses on the key-down of back; returning false leaves every key, back included, for
        // the WebView to handle too.
        findViewById<WebView>(R.id.webView).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> { this.dismiss() }
                }
            }
            false
        }
        findViewById<Button>(R.id.btnClose).setOnClickListener { this.dismiss() }
    }

    /**
     * Call this before the dialog can be cancelled, otherwise cancellation is only logged.
     */
    fun setOnDialogTermAndCondition(serviceListener: LoginServiceListener) {
        this.serviceListener = serviceListener
    }

    companion object {
        private val TAG = DialogTermAndCondition::class.java.simpleName
    }
}
