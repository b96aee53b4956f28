/*
 * Sends HTTPS POST and GET requests with 10-second timeouts and turns each outcome into a
 * JSONObject through SDKJsonParser.parser, which receives the body text and the status code. Both
 * methods share one flow. A null or empty URL gets a synthetic 409 body, and no connectivity (per
 * Validate.hasInternetAccess) gets a synthetic 503 body. Otherwise the connection is opened, the
 * input stream is read on 200 or the error stream on any other code, and the connection is
 * disconnected. Any exception is logged and replaced by an empty JSONObject. Each call opens its
 * own connection, so the class keeps no per-request state beyond the Context.
 */
package com.vellelia.truelifelogin.httpclient

import android.content.Context

import com.vellelia.truelifelogin.utils.Logcat
import com.vellelia.truelifelogin.utils.UtilsSDK

import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

import org.json.JSONObject

class SDKHttpClient(val context: Context) {

    /**
     * In milliseconds and applied separately to connect and to read, so each phase may wait up to
     * 10 seconds.
     */
    private val timeout = 10000

    /**
     * Posts query as the raw request body and sends header as a Bearer token. An empty header
     * leaves out Authorization entirely.
     */
    fun post(baseUrl: String?, query: String?, header: String): JSONObject {
        try {
            if (baseUrl == null || baseUrl.isEmpty()) {
                return SDKJsonParser.parser(getJsonConflict(), 409)
            }
            if (!Validate.hasInternetAccess(context)) {
                return SDKJsonParser.parser(getJsonNoContent(), 503)
            }
            val url = URL(baseUrl)
            // A plain http URL yields a connection that fails this cast. The exception is caught
            // below, and the caller gets an empty JSONObject.
            val conn = url.openConnection() as HttpsURLConnection
            if (header.isNotEmpty()) {
                conn.setRequestProperty("Authorization", "Bearer $header")
            }
            conn.requestMethod = HttpMethod.POST
            conn.connectTimeout = timeout
            conn.readTimeout = timeout
            conn.doInput = true
            conn.doOutput = true
            // The output stream is opened even when query is null, so the request then goes out
            // with an empty body.
            val os = conn.outputStream
            if (query != null) {
                val writer = BufferedWriter(OutputStreamWriter(os, Charsets.UTF_8))
                writer.write(query)
                writer.flush()
                writer.close()
            }
            os.close()
            // Reading responseCode sends the request and waits for the status. Only exactly 200
            // counts as success, so 201 or 204 take the error-stream branch.
            val responseCode = conn.responseCode
            return if (responseCode == 200) {
                val isR = conn.inputStream
                val ips = BufferedInputStream(isR)
                val response = ips.bufferedReader().use { it.readText() }
                ips.close()
                conn.disconnect()
                Logcat.i(TAG, "HTTP SUCCESS : $response")
                SDKJsonParser.parser(response, responseCode)
            } else {
                val errorR = conn.errorStream
                val ips = BufferedInputStream(errorR)
                val response = ips.bufferedReader().use { it.readText() }
                ips.close()
                conn.disconnect()
                Logcat.e(TAG, "HTTP ERROR : $response")
                SDKJsonParser.parser(response, responseCode)
            }
        } catch (e: Exception) {
            Logcat.e(TAG, "Exception : $e")
            return JSONObject()
        }

    }

    /**
     * Same flow as post, but with no request body and no Authorization header.
     */
    fun get(baseUrl: String?): JSONObject {
        try {
            if (baseUrl == null || baseUrl.isEmpty()) {
                return SDKJsonParser.parser(getJsonConflict(), 409)
            }
            if (!Validate.hasInternetAccess(context)) {
                return SDKJsonParser.parser(getJsonNoContent(), 503)
            }
            val url = URL(baseUrl)
            val conn = url.openConnection() as HttpsURLConnection
            conn.requestMethod = HttpMethod.GET
            conn.connectTimeout = timeout
            conn.readTimeout = timeout
            val responseCode = conn.responseCode
            return if (responseCode == 200) {
                val isR = conn.inputStream
                val ips = BufferedInputStream(isR)
                val response = ips.bufferedReader().use { it.readText() }
                ips.close()
                conn.disconnect()
                Logcat.i(TAG, "HTTP SUCCESS : $response")
                SDKJsonParser.parser(response, responseCode)
            } else {
                val errorR = conn.errorStream
                val ips = BufferedInputStream(errorR)
                val response = ips.bufferedReader().use { it.readText() }
                ips.close()
                conn.disconnect()
                Logcat.e(TAG, "HTTP ERROR : $response")
                SDKJsonParser.parser(response, responseCode)
            }
        } catch (e: Exception) {
            Logcat.e(TAG, "Exception : $e")
            return JSONObject()
        }

    }

    @Throws(NoSuchAlgorithmException::class, KeyManagementException::class)
    private fun getSSLv3(): NoSSLv3SocketFactory {
        val sc = SSLContext.getInstance("TLSv1")
        sc.init(null, null, null)
        val f = sc.socketFactory
        return NoSSLv3SocketFactory(f)
    }

    // Error body returned when there is no network access
    private fun getJsonNoContent(): String {
        val jObject = JSONObject()
        // Placed under the error key and parsed with status 503 by both request methods.
        jObject.put("error", UtilsSDK.getErrorCode("sdk.error#480008"))
        return jObject.toString()
    }

    // Error body returned when the URL is missing
    private fun getJsonConflict(): String {
        val jObject = JSONObject()
        // Paired with status 409 by both request methods.
        jObject.put("error", UtilsSDK.getErrorCode("sdk.error#480009"))
        return jObject.toString()
    }

    companion object {

        private val TAG = SDKHttpClient::class.java.getSimpleName()
    }

}
