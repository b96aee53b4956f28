/*
 * Builds the form-encoded parameters for the SDK's token, QR, logout, profile and time requests,
 * and sends each through a fresh SDKHttpClient. Each request method fills a Uri.Builder from
 * values stored in PreferencesTrueID, either the instance's pf or a pref passed in. It then takes
 * the encodedQuery as the POST body and returns the parsed JSONObject unchanged. Server time comes
 * either from the server-time API over HTTP GET or from an NTP query over UDP, and both are
 * reduced to a Long.
 */
package com.vellelia.truelifelogin.httpclient

import android.content.Context
import android.net.Uri
import android.os.StrictMode

import com.vellelia.truelifelogin.libraries.JWTUtils
import com.vellelia.truelifelogin.utils.APIs
import com.vellelia.truelifelogin.utils.PreferencesTrueID

import java.net.InetAddress

import org.apache.commons.net.ntp.NTPUDPClient
import org.json.JSONObject

class SDKHttpServices(private val context : Context) {
    /**
     * Supplies client, device, location and scope values on each call. logout and getProfileServer
     * read the caller's pref instead.
     */
    private var pf : PreferencesTrueID = PreferencesTrueID(context)


    /**
     * Exchanges refreshToken under grant_type refresh_token. The scope parameter is added only
     * when isRoot is true, so non-root refreshes send no scope.
     */
    fun postRefreshToken(refreshToken : String, isRoot : Boolean): JSONObject {
        val builder : Uri.Builder = Uri.Builder()
        builder.appendQueryParameter("client_id", pf.client_id)
        builder.appendQueryParameter("grant_type", "refresh_token")
        builder.appendQueryParameter("refresh_token", refreshToken)
        builder.appendQueryParameter("device_id", pf.android_id)
        builder.appendQueryParameter("device_model", pf.android_model)
        builder.appendQueryParameter("latlong", pf.location)
        builder.appendQueryParameter("ip_address", pf.ip_address)
        if(isRoot)
            builder.appendQueryParameter("scope", pf.scope)
        val uri = builder.build()
        // encodedQuery gives the percent-encoded pairs joined by &, e.g.
        // client_id=abc&grant_type=refresh_token&..., which post writes as the body.
        val query = uri.encodedQuery
        var api_get_token_url: String? = APIs.api_get_token_url
        // Only this method falls back to the stored URL. The other token calls pass
        // APIs.api_get_token_url as is, and a null URL makes post return its 409 result.
        if (api_get_token_url == null) {
            api_get_token_url = pf.apiGetTokenUrl
        }
        return SDKHttpClient(context).post(api_get_token_url, query, "")
    }

    /**
     * Sends the scanned QR data together with the client's stored refresh token under grant_type
     * qr_code.
     */
    fun sendQRData(qrData : String): JSONObject {
        val builder : Uri.Builder = Uri.Builder()
        builder.appendQueryParameter("client_id", pf.client_id)
        builder.appendQueryParameter("grant_type", "qr_code")
        builder.appendQueryParameter("scope", pf.scope)
        builder.appendQueryParameter("device_id", pf.android_id)
        builder.appendQueryParameter("device_model", pf.android_model)
        builder.appendQueryParameter("latlong", pf.location)
        builder.appendQueryParameter("ip_address", pf.ip_address)
        builder.appendQueryParameter("refresh_token", pf.refresh_token_client)
        builder.appendQueryParameter("qr_data", qrData)
        val uri = builder.build()
        val query = uri.encodedQuery
        return SDKHttpClient(context).post(APIs.api_auth_qrcode, query, "")
    }

    /**
     * Synchronized on this instance, so concurrent calls on one SDKHttpServices run one after
     * another.
     */
    @Synchronized
    fun getServerTime(): Long {
        val jRoot = SDKHttpClient(context).get(APIs.api_server_time)
        val jData = jRoot.getJSONObject("data")
        // Returns the server's date only when the parsed code is 200 and data has a date field,
        // and 0 otherwise.
        return if (jRoot.getInt("code") == 200 && jData.has("date")) {
            jData.getLong("date")
        } else 0
    }

    @Throws(java.io.IOException::class)
    fun serverTimeNTP(): Long {
        // Relaxes StrictMode for the calling thread so the blocking DNS lookup and UDP exchange
        // are not rejected there. The relaxed policy stays in place after this returns.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val timeClient = NTPUDPClient()
        // Waits at most 10000 ms for the NTP reply. A timeout surfaces to the caller as an
        // IOException.
        timeClient.defaultTimeout = 10000
        val iNet = InetAddress.getByName(APIs.external_ntp_google)
        val timeInfo = timeClient.getTime(iNet)
        val returnTime = timeInfo?.message?.transmitTimeStamp?.time //server time
        // transmitTimeStamp.time is in milliseconds, so dividing by 1000 gives seconds:
        // 1700000000123 becomes 1700000000. A null anywhere in the chain yields 0.
        return returnTime?.let { it / 1000 } ?: 0L
    }

    /**
     * Trades a login code for a root token. Unlike the other token calls, it sends no client,
     * device or location parameters.
     */
    fun tokenFromCode(loginCode: String): JSONObject {
        val builder : Uri.Builder = Uri.Builder()
        builder.appendQueryParameter("login_code", loginCode)
        builder.appendQueryParameter("root_token", "1")
        builder.appendQueryParameter("scope", pf.scope)
        val uri = builder.build()
        val query = uri.encodedQuery
        return SDKHttpClient(context).post(APIs.api_get_token_url, query, "")
    }

    /**
     * Posts to the revoke URL with the caller's access token as the Bearer header.
     */
    fun logout(pref: PreferencesTrueID): JSONObject {
        val builder : Uri.Builder = Uri.Builder()
        builder.appendQueryParameter("ip_address", pref.ip_address)
        builder.appendQueryParameter("client_id", pref.client_id)
        builder.appendQueryParameter("device_model", pref.android_model)
        builder.appendQueryParameter("latlong", pref.location)
        val uri = builder.build()
        val query = uri.encodedQuery
        return SDKHttpClient(context).post(APIs.revoke_url, query, pref.access_token_client)
    }

    /**
     * Fetches user info authorized by pref's access token, with only IP and location in the body.
     */
    fun getProfileServer(pref : PreferencesTrueID): JSONObject {
        val builder : Uri.Builder = Uri.Builder()
        builder.appendQueryParameter("ip_address", pref.ip_address)
        builder.appendQueryParameter("latlong", pref.location)
        val uri = builder.build()
        val query = uri.encodedQuery
        return SDKHttpClient(context).post(APIs.api_get_user_info_url, query, pref.access_token_client)
    }

    /**
     * Plain GET of the given URL with no Authorization header. Results follow the same rules as
     * SDKHttpClient.get.
     */
    fun loadFireBase(urlFireBase : String): JSONObject {
        return SDKHttpClient(context).get(urlFireBase)
    }


    /**
     * Password grant. client_id comes from pref, while scope, device, location and IP come from
     * pf. The password passes through JWTUtils.encode before it goes into the body.
     */
    fun loginFromNative(user: String, pass: String, pref: PreferencesTrueID): JSONObject {
        val builder = Uri.Builder()
        builder.appendQueryParameter("username", user)
        builder.appendQueryParameter("password", JWTUtils.encode(pass))
        builder.appendQueryParameter("client_id", pref.client_id)
        builder.appendQueryParameter("grant_type", "password")
        builder.appendQueryParameter("scope", pf.scope)
        builder.appendQueryParameter("state", "1")
        builder.appendQueryParameter("extras", "android")
        builder.appendQueryParameter("device_id", pf.android_id)
        builder.appendQueryParameter("device_model", pf.android_model)
        builder.appendQueryParameter("latlong", pf.location)
        builder.appendQueryParameter("root_token", "1")
        builder.appendQueryParameter("ip_address", pf.ip_address)

        val uri = builder.build()
        val query = uri.encodedQuery
        return SDKHttpClient(context).post(APIs.api_get_token_url, query, "")
    }

    /**
     * Sends code together with its code_verifier, as the PKCE authorization-code grant requires,
     * plus the stored redirect_uri and the device parameters.
     */
    fun exchangeAuthorization(verifier: String, code: String): JSONObject {
        val builder: Uri.Builder = Uri.Builder()
        builder.appendQueryParameter("code", code)
        builder.appendQueryParameter("grant_type", "authorization_code")
        builder.appendQueryParameter("client_id", pf.client_id)
        builder.appendQueryParameter("device_id", pf.android_id)
        builder.appendQueryParameter("device_model", pf.android_model)
        builder.appendQueryParameter("latlong", pf.location)
        builder.appendQueryParameter("ip_address", pf.ip_address)
        builder.appendQueryParameter("code_verifier", verifier)
        builder.appendQueryParameter("root_token", "1")
        builder.appendQueryParameter("redirect_uri", pf.reDirectUrl)

        val uri: Uri = builder.build()
        val query = uri.encodedQuery
        return SDKHttpClient(context).post(APIs.api_get_token_url, query, "")
    }


}
