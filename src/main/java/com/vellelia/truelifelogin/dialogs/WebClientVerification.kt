/*
 * Watches a verification web page and reports to a listener. URLs that KeyVerification recognizes
 * are decoded and split into a type and a result, and they are not loaded. SSL failures, load
 * errors, and page starts and finishes are passed on to the listener as well. Each page start
 * launches a background thread that waits waitTime milliseconds and then, on the activity's UI
 * thread, reports a timeout unless onPageFinished has already set timeOut. When the activity is
 * null, no timeout is ever reported.
 */
package com.vellelia.truelifelogin.dialogs

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vellelia.truelifelogin.constants.KeyVerification
import com.vellelia.truelifelogin.utils.Logcat
import java.net.URLDecoder

class WebClientVerification(val activity: Activity?, private val callback: OnVerificationClientListener) : WebViewClient() {
    /**
     * Read on the UI thread by every pending timeout check. Once onPageFinished sets it, nothing
     * in this class sets it back to false.
     */
    var timeOut = false
    /**
     * Timeout in milliseconds: 30000 is 30 seconds.
     */
    val waitTime = 30000

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        if (url != null) {
            Logcat.i(TAG, "raw : $url")
            if (KeyVerification.isSuccess(url)) {
                // For example, a decoded "abc{x}?k=v" gives type "abc{x}" cut at "{", which is
                // "abc", and result "k=v". With no "{" or no "?", the whole decoded URL is used
                // for that part. Returning true stops the WebView from loading the URL.
                val decodeUrl = URLDecoder.decode(url, "UTF-8")
                val type = decodeUrl.substringBefore("{")
                val result = decodeUrl.substringAfter("?")
                callback.onDataResult(result, type)
                return true
            }
        }
        return false
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Cancelling the handler stops the load on any certificate error. The listener gets
        // ERROR_FAILED_SSL_HANDSHAKE with the current URL, or fixed text when the view is null.
        handler?.cancel()
        val url = view?.url ?: "web view null from ssl error"
        callback.onReceivedError(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "ERROR_FAILED_SSL_HANDSHAKE", url)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        Logcat.e(TAG, "\nonReceivedError <errorCode> : $errorCode\nonReceivedError <description> : $description\nonReceivedError <failingUrl> : $failingUrl")
        // The listener is told before the default handling runs.
        callback.onReceivedError(errorCode, description, failingUrl)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        callback.onPageStarted(url)
        // waits for the page, then reports a timeout on the UI thread
        val timeoutThread = Thread(object : Runnable {
            override fun run() {
                try {
                    // Here `this` is the anonymous Runnable, so the wait holds its monitor and
                    // ends after waitTime unless that object is notified. An interrupt skips the
                    // timeout report and only prints the stack trace.
                    synchronized(this) {
                        (this as java.lang.Object).wait(waitTime.toLong())

                        if (activity != null) {
                            activity.runOnUiThread {
                                if (!timeOut) {
                                    Logcat.e(TAG, "Time out!!")
                                    callback.onReceivedError(WebViewClient.ERROR_TIMEOUT, "ERROR_TIMEOUT", "3 Relay")
                                }
                            }
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        })
        timeoutThread.start()
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String) {
        // Setting timeOut to true here suppresses the report in any pending timeout thread.
        timeOut = true
        callback.onPageFinished(url)
        super.onPageFinished(view, url)
    }

    interface OnVerificationClientListener {
        fun onDataResult(data: String, type: String)
        fun onPageStarted(url: String)
        fun onPageFinished(url: String)
        fun onReceivedError(errorCode: Int, description: String, failingUrl: String)
    }

    companion object {
        private val TAG = WebClientVerification::class.java.simpleName
    }
}
