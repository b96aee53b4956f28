/*
 * Static helpers for the login SDK. They store session tokens in PreferencesTrueID and a shared
 * token file, turn error codes into localized error objects, build analytics Events, clear session
 * state, and open dialogs or other apps through intents. Token storage runs setPreferenceToken,
 * then setExpTime to cache the JWT expiry, then createFileToken, and clearSession undoes this by
 * blanking the same preference fields and deleting the stored JSON and token files. Error lookups
 * share one path: a code string becomes {code} through getErrorCode, is looked up in
 * errorCode.json merged with the bundled sdk_error.json, and otherwise falls back to
 * parsingRawData. All state lives in PreferencesTrueID and FileSDK storage, not in this class.
 */
package com.vellelia.truelifelogin.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import com.vellelia.truelifelogin.R
import com.vellelia.truelifelogin.httpclient.SDKHttpServices
import com.vellelia.truelifelogin.models.Events

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UtilsSDK {

    companion object {

        private val TAG = UtilsSDK::class.java.simpleName

        @JvmStatic
        fun setPreferenceToken(jsonObj: JSONObject, context: Context) {
            Logcat.d(TAG, "Set preference after create session.")
            try {
                var pf = PreferencesTrueID(context)
                // expires_in, access_token and refresh_token are required keys, so if one is
                // missing, JSONException is thrown before any preference is written, and the catch
                // below only logs it.
                val expire = jsonObj.getInt("expires_in")
                // Root tokens are optional in the response; when absent, the currently stored root
                // values are kept, so a response carrying only client tokens does not wipe the
                // root session.
                val rootAccessToken = if (jsonObj.has("root_access_token")) jsonObj.getString("root_access_token") else pf.access_token_root
                val rootRefreshToken = if (jsonObj.has("root_refresh_token")) jsonObj.getString("root_refresh_token") else pf.refresh_token_root
                val trueAccessToken = jsonObj.getString("access_token")
                val trueRefreshToken = jsonObj.getString("refresh_token")
                // root tokens stored in the shared token file take precedence
                val fileToken = FileSDK.getFileToken(context)
                // The file branch needs both the storage permission and an existing file, and the
                // file must hold both root keys; a missing key throws JSONException, which skips
                // the client token writes below.
                if (isWriteExternalPermission(context) && fileToken.exists()) {
                    val fileObj = JSONObject(FileSDK.readFile(context, fileToken))
                    pf.access_token_root = fileObj.getString("root_access_token")
                    pf.refresh_token_root = fileObj.getString("root_refresh_token")
                } else {
                    pf.access_token_root = rootAccessToken
                    pf.refresh_token_root = rootRefreshToken
                }
                pf.access_token_client = trueAccessToken
                pf.refresh_token_client = trueRefreshToken
                pf.setToken_expires_second(expire)

                // Decodes pf.access_token_client rather than the response field, so it must come
                // after the assignment above.
                setExpTime(pf.access_token_client,pf)

                // create the token file if it does not exist yet
                createFileToken(context)

            } catch (e: JSONException) {
                e.printStackTrace()
                Logcat.e(TAG, e.toString())
            }

        }

        /**
         * The cache timestamp is written only when the decoded JWT body has an exp claim; without
         * one, the previously cached value stays unchanged.
         */
        private fun setExpTime(trueAccessToken: String, pf : PreferencesTrueID) {
            val bodyJson = JWTUtilsSDK.getBody(trueAccessToken)
            val clientTokenJsonObj = JSONObject(bodyJson)
            if(clientTokenJsonObj.has("exp")) {
                pf.setCache_timestamp(JWTUtilsSDK.getExpTime(clientTokenJsonObj.getLong("exp")))
            }
        }

        /**
         * Writes the shared token file only when the preferences are not isSelf, and never
         * overwrites an existing file, so whatever content was written first is kept.
         */
        private fun createFileToken(context: Context) {
            var pf = PreferencesTrueID(context)
            if (!pf.isSelf) {
                var fileToken = FileSDK.getFileToken(context)
                if (!fileToken.exists()) {
                    FileSDK.writeFileToken(context, fileToken)
                }
            }
        }


        @JvmStatic
        fun launchApplication(context: Context, packageName: String): Boolean {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            return intent != null
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun isTrueIDv4(context: Context): Boolean {
            // check Version TrueID v.4
            if (launchApplication(context, "com.vellelia.trueidapp")) {

                val pInfo = context.packageManager.getPackageInfo("com.vellelia.trueidapp", 0)
                val vCode = pInfo.versionCode
                Logcat.w(TAG, "trueId is version "+ vCode)

                if (vCode >= 240000) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun openApplicationByScheme(activity : Activity, schemeSDK : String) {
            // open true id application and send referral
            val appIntent = Intent(Intent.ACTION_VIEW)
            // The scheme value is appended as-is as the referral query parameter, and
            // startActivity throws ActivityNotFoundException if nothing handles the trueid scheme.
            appIntent.data = Uri.parse("trueid://?referral="+schemeSDK)
            appIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(appIntent)
        }

        @JvmStatic
        fun openInternetDialog(activity: Activity, language : String) {

            val wordTH = "พบปัญหาในการเชื่อมต่ออินเตอร์เน็ต"
            val wordEN = "Something went wrong, Internet connection problem."
            // Only "en", compared ignoring case, selects English, so "EN" gets English while any
            // other value, including an empty string, gets the Thai message.
            val wordBK = if (language.equals("en", true)) { wordEN } else { wordTH }

            AlertDialog.Builder(activity)
                .setMessage(wordBK)
                .setPositiveButton(android.R.string.ok) { dialog, which -> dialog.dismiss() }
                .show()
        }

        @JvmStatic
        fun openStoreDialog(activity: Activity, uriString : String) {

            val message = activity.getString(R.string.trueid_install_app)

            // One listener serves both buttons and branches on the clicked button id; both buttons
            // dismiss the dialog, but only the positive one goes on to open uriString.
            val onCliCk = DialogInterface.OnClickListener { dialog, choice ->

                when (choice) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        openIntentActionView(activity, uriString)
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                    }
                }
            }

            AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, onCliCk)
                    .setPositiveButton(android.R.string.ok, onCliCk)
                    .show()

        }

        @JvmStatic
        fun openIntentActionView(activity: Activity, uriString: String) {
            val appIntent = Intent(Intent.ACTION_VIEW)
            appIntent.data = Uri.parse(uriString)
            appIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(appIntent)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun findJsonError(context: Context, errorCode: String): JSONObject {
            // Unlike getErrorObject, this consults only errorCode.json without merging
            // sdk_error.json, and getJSONObject throws for an unknown code, which the catch turns
            // into the fallback. The fallback input is just {code}, which has no message, so
            // parsingRawData always returns its reduced default object here, e.g. {service: "True
            // SDK", service_code: "1000", message_default: generic text}.
            return if (!FileSDK.isPresentJsonFile(context, "errorCode.json")) {
                parsingRawData(getErrorCode(errorCode))
            } else {
                try {
                    val rawObj = JSONObject(FileSDK.readJsonFile(context, "errorCode.json"))
                    rawObj.getJSONObject(errorCode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    parsingRawData(getErrorCode(errorCode))
                }

            }
        }
        /**
         * @param context
         * @param errorCode
         * @return JSONObject
         * @example
         * { "service": "SSO",
         * "service_code": 1000,
         * "message_default":"Invalid grant type",
         * "message_th": "เกิดข้อผิดพลาด Invalid grant type",
         * "message_en": "Something went error, Invalid grant type"}
         */
        @JvmStatic
        fun getErrorObjectFromCode(context: Context, errorCode: String): JSONObject {

            // getErrorCode keeps only the part after the first #, so "sso#1000" becomes {code:
            // "1000"} before the normal lookup.
            return getErrorObject(context, getErrorCode(errorCode))
        }

        @JvmStatic
        fun getErrorCode(error: String): JSONObject{
            var json = JSONObject()
            // substringAfter returns the whole string when there is no #, so "1000" stays "1000";
            // the code is always stored as a string.
            json.put("code", error.substringAfter("#"))
            return json
        }

        /**
         *
         * @param context
         * @param dataError
         * @return the matching error object, or one built from dataError
         * example dataError : { "code" : "1000", "message" : "Invalid grant type" }
         */
         @JvmStatic
         fun getErrorObject(context: Context, dataError: JSONObject): JSONObject {
            try {
                // The lookup sits inside catch (Exception), so a malformed errorCode.json or
                // sdk_error.json ends in parsingRawData rather than an exception to the caller.
                return if (!FileSDK.isPresentJsonFile(context, "errorCode.json")) {
                    parsingRawData(dataError)
                } else {
                    val errorCode= dataError.getString("code")
                    val rawObj = JSONObject(FileSDK.readJsonFile(context, "errorCode.json"))

                    // Entries from the bundled sdk_error.json are put under their service_code,
                    // replacing any errorCode.json entry with the same key, so SDK-defined codes
                    // win on collision.
                    val rawObjSDK = insertSDKError(context,rawObj)
                    if(rawObjSDK.has(errorCode)) {
                        rawObjSDK.getJSONObject(errorCode)
                    }else{
                        parsingRawData(dataError)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return parsingRawData(dataError)
            }
        }

        private fun insertSDKError(context : Context, errorObject : JSONObject): JSONObject {

            val rawObj = JSONArray(FileSDK.readJsonAssets(context, "sdk_error.json"))

            for(i in 0 until rawObj.length()){
                val arrayObj = rawObj.getJSONObject(i)
                // The same errorObject passed in is mutated and returned; no copy is made inside
                // this method.
                errorObject.put(arrayObj.getString("service_code"), arrayObj)
            }

            return errorObject
        }

        /**
         * Expects the server shape {code, message, messages: {en, th}}. If any part is missing,
         * the catch returns a reduced object with service "True SDK" and a generic message and
         * without message_en or message_th. The catch still reads code, so input without code
         * makes the catch itself throw JSONException.
         */
        private fun parsingRawData(dataError : JSONObject): JSONObject {
            try {
                val newObj = JSONObject()
                newObj.put("service", "SSO")
                newObj.put("service_code", dataError.get("code"))
                newObj.put("message_default", dataError.get("message"))
                newObj.put("message_en", dataError.getJSONObject("messages").get("en"))
                newObj.put("message_th", dataError.getJSONObject("messages").get("th"))
                return newObj
            }catch (e : JSONException){
                Logcat.e(TAG, e.toString())
                var defaultObj = JSONObject()
                defaultObj.put("service", "True SDK")
                defaultObj.put("service_code", dataError.get("code"))
                defaultObj.put("message_default", "Something error, please try again.")
                return defaultObj
            }
        }

        /**
         * Builds the analytics label from whichever one of the two lists is non-empty: index 0 is
         * the success entry and index 1 the failure entry, and a single entry is used for both
         * outcomes. Status-code labels join code and msg with a comma, e.g. code 200 and msg OK
         * give "200,OK". When both lists are filled or both are empty, or indexing throws, the
         * label is "".
         */
        fun getEvents(objAction: Actions, isSuccess : Boolean): Events {

            val category = objAction.category
            val action = objAction.name
            val arrayReason = objAction.arrayList_reason
            val arrayStatusCode = objAction.arrayList_status_code
            try {
                if (arrayReason.size != 0 && arrayStatusCode.size == 0) {
                    if (arrayReason.size > 1) {
                        val label = if (isSuccess) {
                            objAction.arrayList_reason[0]
                        } else {
                            objAction.arrayList_reason[1]
                        }
                        return Events(category, action, label)
                    } else {
                        val label = objAction.arrayList_reason[0]
                        return Events(category, action, label)
                    }
                } else if (arrayReason.size == 0 && arrayStatusCode.size != 0) {
                    if (arrayStatusCode.size > 1) {
                        val code = if (isSuccess) {
                            objAction.arrayList_status_code[0].code
                        } else {
                            objAction.arrayList_status_code[1].code
                        }
                        val msg = if (isSuccess) {
                            objAction.arrayList_status_code[0].msg
                        } else {
                            objAction.arrayList_status_code[1].msg
                        }
                        val label = code + "," + msg
                        return Events(category, action, label)
                    } else {
                        val code = objAction.arrayList_status_code[0].code
                        val msg = objAction.arrayList_status_code[0].msg
                        val label = code + "," + msg
                        return Events(category, action, label)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return Events(category, action, "")
        }

        @JvmStatic
        fun clearCookie(context: Context) {
            // From API 21, removeAllCookies runs asynchronously with no callback; before that, the
            // synchronous removal calls run between startSync and stopSync, and sync() then pushes
            // the change to storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                var cookieSyncMngr = CookieSyncManager.createInstance(context)
                var cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(null)

            }else{

                var cookieSyncMngr = CookieSyncManager.createInstance(context)
                cookieSyncMngr.startSync()
                var cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                cookieManager.removeSessionCookie()
                cookieSyncMngr.stopSync()
                cookieSyncMngr.sync()
            }
        }

        @JvmStatic
        fun clearSession(context: Context) {
            // Clear cookie
            clearCookie(context)

            // check permission
            val res = UtilsSDK.isWriteExternalPermission(context)

            var pf = PreferencesTrueID(context)
            // Set Empty String
            pf.refresh_token_client = ""
            pf.refresh_token_root = ""
            pf.access_token_client = ""
            pf.access_token_root = ""
            pf.root_refresh_token = ""

            // delete profile_server.json
            FileSDK.deleteJsonFile(context, "profile_server.json")

            FileSDK.deleteJsonFile(context, "storage.json")

            // delete file
            if (!pf.isSelf && res) {
                FileSDK.deleteFile(FileSDK.getFileToken(context))
            }
        }

        private fun isAutoDateTime(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A missing setting reads as 0, so automatic time counts as off unless the setting
                // is exactly 1; Settings.Global is used from API 17, Settings.System before that.
                return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
            }
            return Settings.System.getInt(context.contentResolver, Settings.System.AUTO_TIME, 0) == 1
        }

        @JvmStatic
        fun getBestCurrentTime(context: Context?): Long {

            if (context == null) {
                return 0
            }
            val maxDiffTime = 6
            try {

                val localTime = System.currentTimeMillis() / 1000

                // With automatic time on, the device clock is trusted and no network request is
                // made.
                if (isAutoDateTime(context)) {
                    Logcat.d(TAG, "Local Time : $localTime")
                    return localTime
                } else {

                    val client = SDKHttpServices(context)
                    val nistTime = client.serverTimeNTP()
                    Logcat.d(TAG, "Server Time : $nistTime")

                    // The seconds difference is scaled to milliseconds only so that TimeUnit can
                    // convert it, and toHours truncates. For example, a gap of 21540 s (5 h 59
                    // min) gives 5 and the network time is returned, while 21600 s gives 6 and the
                    // result is 0.
                    val diffMilli = (nistTime - localTime)*1000
                    val diffHr = TimeUnit.MILLISECONDS.toHours(diffMilli)

                    Logcat.d(TAG,"diffHr : "+diffHr)
                    return if (diffHr < maxDiffTime) {
                        nistTime
                    } else {
                        0
                    }
                }

            } catch (e1: Exception) {
                e1.printStackTrace()
                Logcat.e(TAG, "Exception : " + e1.toString())
                return 0
            }

        }

        @JvmStatic
        fun isWriteExternalPermission(context: Context?): Boolean {
            // A null context and a denied permission both yield false, since res is then null or a
            // non-granted value.
            val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
            val res = context?.checkCallingOrSelfPermission(permission)

            return res != null && res == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun bindPrefsFireBase(context: Context?, _jwtUrl : String, _kidAndroid : String, _apiGetToken : String) {
            // With a null context, prefs stays null and the apply block is skipped, so nothing is
            // stored.
            var prefs : PreferencesTrueID? = null
            if (context != null) {
                prefs = PreferencesTrueID(context)
            }
            prefs?.apply {
                JWTUrl = _jwtUrl
                KIDAndroid = _kidAndroid
                apiGetTokenUrl = _apiGetToken
            }
        }

        @JvmStatic
        fun getIPAddress(): String {

            var defaultIPAddress = "127.0.0.1"

            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val nInterface = en.nextElement()
                    val enumIPAdr = nInterface.inetAddresses
                    while (enumIPAdr.hasMoreElements()) {
                        val iNetAddress = enumIPAdr.nextElement()
                        if (!iNetAddress.isLoopbackAddress && iNetAddress is Inet4Address) {
                            return iNetAddress.hostAddress.toString()
                        }
                    }
                }
            } catch (ex: Exception) {

                ex.printStackTrace()
            }


            return defaultIPAddress
        }
    }
}
