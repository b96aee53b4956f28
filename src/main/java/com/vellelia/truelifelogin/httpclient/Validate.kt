/*
 * Checks whether the device has working internet in two stages. First a network must be reported
 * as connected, then an HTTP request to APIs.url_google_204 must answer 204 with an empty body. A
 * null context, no active network, an IOException or any other answer gives false. The request is
 * synchronous and blocks the calling thread.
 */
package com.vellelia.truelifelogin.httpclient

import android.content.Context
import android.net.ConnectivityManager
import com.newrelic.agent.android.instrumentation.HttpInstrumentation
import com.vellelia.truelifelogin.utils.APIs
import com.vellelia.truelifelogin.utils.Logcat
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class Validate {

    companion object {

        private val TAG = Validate::class.java.simpleName

        fun printNull(name: String) {
            Logcat.e(TAG, "Argument '$name' is null")

        }

        /* Validate internet access easier */
        @JvmStatic
        fun hasInternetAccess(context: Context?): Boolean {
            val haveConnectedInternet = if (context != null) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val ani = cm.activeNetworkInfo
                if (ani != null && ani.isConnected) {
                    checkInternetAccess()
                } else {
                    false
                }
            } else {
                printNull("Context >> hasInternetAccess")
                false
            }

            return haveConnectedInternet
        }

        private fun checkInternetAccess(): Boolean {
            try {
                val urlConnection =
                    HttpInstrumentation.openConnection(URL(APIs.url_google_204).openConnection()) as HttpURLConnection

                urlConnection.setRequestProperty("User-Agent", "Android")
                urlConnection.setRequestProperty("Connection", "close")

                // Only the connect phase is capped at 1.5 seconds; reading the response code uses
                // the default read timeout.
                urlConnection.connectTimeout = 1500
                urlConnection.connect()

                // A 200 response, or a 204 that carries a body, returns false; only a 204 with
                // content length 0 passes.
                return urlConnection.responseCode == 204 && urlConnection.contentLength == 0

            } catch (e: IOException) {

                e.printStackTrace()

                Logcat.e(TAG, "ERROR IOException : ${e.message}")
            }

            return false
        }

    }


}
