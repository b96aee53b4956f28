/*
 * Downloads three remote JSON configs through SDKHttpServices.loadFireBase and caches each as a
 * local file: URL settings in APIs.json, error codes in errorCode.json and tracking definitions in
 * tracking.json. When the response code is 200 the cached file is replaced with the fresh data.
 * Otherwise the existing file is kept. Only the URL config is also bound into the static APIs
 * fields and preferences through jsonBinding. That binding uses the fresh data, or the cached file
 * when the download fails.
 */
package com.vellelia.truelifelogin.utils

import android.content.Context
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.vellelia.truelifelogin.httpclient.SDKHttpServices
import org.json.JSONException

class AAAFirebaseConfigs {

    companion object {

        private val TAG = AAAFirebaseConfigs::class.java.simpleName

        @JvmStatic
        fun loadUrlConfig(context: Context, pf: PreferencesTrueID) {
            val urlConfig = "https://sdk-config.example/AAA_CONFIG.json"
            val jsonObject = SDKHttpServices(context).loadFireBase(urlConfig)
            try {
                // getInt throws JSONException when the response has no code, which is caught below
                // and skips both the update and the fallback.
                val code = jsonObject.getInt("code")
                if (code == 200) {
                    val data = jsonObject.getJSONObject("data")
                    // Binding runs before the file is written, and jsonBinding catches its own
                    // JSONException, so new data is cached even when binding it fails.
                    jsonBinding(
                        context,
                        JSONObjectInstrumentation.toString(data),
                        pf
                    )     // bind All urls to APIs class and save if success to prefs

                    // The old file is removed before the new one is written, so for that moment no
                    // APIs.json exists.
                    val isFilePresent = FileSDK.isPresentJsonFile(context, "APIs.json")
                    if (isFilePresent) {
                        FileSDK.deleteJsonFile(context, "APIs.json")
                    }

                    FileSDK.createJsonFile(context, "APIs.json", JSONObjectInstrumentation.toString(data))
                } else { // Server error then load local APIs.json
                    val isFilePresent = FileSDK.isPresentJsonFile(context, "APIs.json")
                    if (isFilePresent) {
                        // The cached file holds the data object saved by an earlier successful
                        // load, so it has the per-environment layout jsonBinding expects.
                        val resFile = FileSDK.readJsonFile(context, "APIs.json")
                        jsonBinding(
                            context,
                            resFile.toString(),
                            pf
                        )    // bind All urls to APIs class and save if success to prefs
                    } else {
                        Logcat.e(TAG, "Cannot load file from AAA_CONFIG.json")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun loadError(context: Context) {
            // Unlike loadUrlConfig, the error-code data is only cached and not parsed here; on a
            // failed download it just logs when no cached copy exists.
            val urlError = "https://sdk-config.example/AAA_ERROR_CODE.json"
            val jsonObject = SDKHttpServices(context).loadFireBase(urlError)
            try {
                val code = jsonObject.getInt("code")
                if (code == 200) {
                    val data = jsonObject.getJSONObject("data")

                    val isFilePresent = FileSDK.isPresentJsonFile(context, "errorCode.json")
                    if (isFilePresent) {
                        FileSDK.deleteJsonFile(context, "errorCode.json")
                    }

                    FileSDK.createJsonFile(context, "errorCode.json", JSONObjectInstrumentation.toString(data))
                } else { // Server error then keep the local errorCode.json
                    val isFilePresent = FileSDK.isPresentJsonFile(context, "errorCode.json")
                    if (!isFilePresent) {
                        Logcat.e(TAG, "Cannot load file from AAA_ERROR_CODE.json")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun loadGA(context: Context) {
            // Same cache-or-keep pattern; tracking.json is the file AAATracking.screen checks for
            // before reporting screens.
            val urlGA = "https://sdk-config.example/AAA_GA.json"
            val jsonObject = SDKHttpServices(context).loadFireBase(urlGA)

            try {
                val code = jsonObject.getInt("code")
                if (code == 200) {
                    val data = jsonObject.getJSONObject("data")

                    val isFilePresent = FileSDK.isPresentJsonFile(context, "tracking.json")
                    if (isFilePresent) {
                        FileSDK.deleteJsonFile(context, "tracking.json")
                    }

                    FileSDK.createJsonFile(context, "tracking.json", JSONObjectInstrumentation.toString(data))
                } else { // Server error then keep the local tracking.json
                    val isFilePresent = FileSDK.isPresentJsonFile(context, "tracking.json")
                    if (!isFilePresent) {
                        Logcat.e(TAG, "Cannot load file from AAA_GA.json")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


        /**
         * Expects one object per environment, keyed by pf.environment. For example, with
         * environment "prod" each field is read from {"prod":{...}}. The first missing key or
         * wrong type throws, which leaves the fields already assigned updated and the rest, plus
         * the preference write, unchanged.
         */
        private fun jsonBinding(context: Context, strJson: String, pf: PreferencesTrueID) {
            try {
                val objName = pf.environment
                Logcat.w(TAG, "Load URLs configs in environment : ${objName?.uppercase()}")

                val jObj = JSONObjectInstrumentation.init(strJson)
                APIs.web_signin_url = jObj.getJSONObject(objName).getString("web_signin_url")
                APIs.web_signup_url = jObj.getJSONObject(objName).getString("web_signup_url")
                APIs.web_verify_thaiid_url =
                    jObj.getJSONObject(objName).getString("web_verify_thaiid_url")
                APIs.jwk_url = jObj.getJSONObject(objName).getString("jwk_url")
                APIs.web_recovery_url = jObj.getJSONObject(objName).getString("web_recovery_url")
                APIs.api_get_token_url = jObj.getJSONObject(objName).getString("api_get_token_url")
                APIs.api_get_user_info_url =
                    jObj.getJSONObject(objName).getString("api_get_user_info_url")
                APIs.policy_th_url = jObj.getJSONObject(objName).getString("policy_th_url")
                APIs.policy_en_url = jObj.getJSONObject(objName).getString("policy_en_url")
                APIs.term_th_url = jObj.getJSONObject(objName).getString("term_th_url")
                APIs.term_en_url = jObj.getJSONObject(objName).getString("term_en_url")
                // Here the JSON keys differ from the field names: revoke_url comes from
                // api_revoke_url, and api_server_time below from server_datetime.
                APIs.revoke_url = jObj.getJSONObject(objName).getString("api_revoke_url")
                // getInt accepts a number or a numeric string; anything else throws and ends the
                // binding.
                APIs.timeout = jObj.getJSONObject(objName).getInt("timeout")
                APIs.time_refresh_token = jObj.getJSONObject(objName).getInt("time_refresh_token")
                APIs.api_get_root_token_credential =
                    jObj.getJSONObject(objName).getString("api_get_root_token_credential")
                APIs.kid_android = jObj.getJSONObject(objName).getString("kid_android")
                APIs.default_scope = jObj.getJSONObject(objName).getString("default_scope")
                APIs.api_auth_qrcode = jObj.getJSONObject(objName).getString("api_auth_qrcode")
                APIs.api_server_time = jObj.getJSONObject(objName).getString("server_datetime")

                // Save jwk_url, kid_android, api_get_token_url in localStorage (prefs)
                UtilsSDK.bindPrefsFireBase(
                    context,
                    APIs.jwk_url,
                    APIs.kid_android,
                    APIs.api_get_token_url
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

}
