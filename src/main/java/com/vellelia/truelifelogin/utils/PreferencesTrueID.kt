/*
 * Wraps one private SharedPreferences file in typed properties, each backed by a key of the same
 * or a similar name. Strings read as "" when absent, and null writes are stored as "". All writes
 * use apply. The @JvmName annotations give Java callers fixed method names, and they keep the
 * explicit getter functions from clashing with the property getters.
 */
package com.vellelia.truelifelogin.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's stored session and settings (SharedPreferences "TrueIDSDK"). With a null context
 * nothing is stored and every value reads as empty.
 */
class PreferencesTrueID(context: Context?) {

    /**
     * Null when the context is null; every read and write below then goes through a null check and
     * does nothing.
     */
    private val sp: SharedPreferences? = context?.getSharedPreferences("TrueIDSDK", Context.MODE_PRIVATE)

    /**
     * Missing keys and a missing file both read as "", so callers test for emptiness, never for
     * null.
     */
    private fun str(key: String): String = sp?.getString(key, "") ?: ""

    private fun put(key: String, value: String?) {
        // apply writes asynchronously: the in-memory value is updated at once, but the disk write
        // may still be pending.
        sp?.edit()?.putString(key, value ?: "")?.apply()
    }

    /**
     * The default is used both when the key is absent and when there is no preferences file.
     */
    private fun flag(key: String, default: Boolean): Boolean = sp?.getBoolean(key, default) ?: default

    private fun putFlag(key: String, value: Boolean) {
        sp?.edit()?.putBoolean(key, value)?.apply()
    }

    // Read by Kotlin callers both as a property and as getAccess_token_client().
    @get:JvmName("accessTokenClient")
    var access_token_client: String
        get() = str("access_token_client")
        set(value) = put("access_token_client", value)

    fun getAccess_token_client(): String = access_token_client

    var access_token_root: String
        get() = str("access_token_root")
        set(value) = put("access_token_root", value)

    var refresh_token_client: String
        get() = str("refresh_token_client")
        set(value) = put("refresh_token_client", value)

    var refresh_token_root: String
        get() = str("refresh_token_root")
        set(value) = put("refresh_token_root", value)

    var root_refresh_token: String
        get() = str("root_refresh_token")
        set(value) = put("root_refresh_token", value)

    var root_token_credential: String
        get() = str("root_token_credential")
        set(value) = put("root_token_credential", value)

    /**
     * Read-only as a property, so the setter is written as the function below. It reads as 0 when
     * it has never been stored.
     */
    val token_expires_second: Int
        get() = sp?.getInt("token_expires_second", 0) ?: 0

    fun setToken_expires_second(value: Int) {
        sp?.edit()?.putInt("token_expires_second", value)?.apply()
    }

    /**
     * A timestamp as a Long, defaulting to 0, which means no cached time has been stored.
     */
    fun getCache_timestamp(): Long = sp?.getLong("cache_timestamp", 0L) ?: 0L

    fun setCache_timestamp(value: Long) {
        sp?.edit()?.putLong("cache_timestamp", value)?.apply()
    }

    var client_id: String
        get() = str("client_id")
        set(value) = put("client_id", value)

    var client_flow: String
        get() = str("client_flow")
        set(value) = put("client_flow", value)

    var client_scheme_for_sdk: String
        get() = str("client_scheme_for_sdk")
        set(value) = put("client_scheme_for_sdk", value)

    var client_class: String
        get() = str("client_class")
        set(value) = put("client_class", value)

    var package_name: String
        get() = str("package_name")
        set(value) = put("package_name", value)

    var referral_app: String
        get() = str("referral_app")
        set(value) = put("referral_app", value)

    var scope: String
        get() = str("scope")
        set(value) = put("scope", value)

    /**
     * The property name and the stored key differ; the key is "redirect_url".
     */
    var reDirectUrl: String
        get() = str("redirect_url")
        set(value) = put("redirect_url", value)

    var environment: String
        get() = str("environment")
        set(value) = put("environment", value)

    var language: String
        get() = str("language")
        set(value) = put("language", value)

    var android_id: String
        get() = str("android_id")
        set(value) = put("android_id", value)

    var android_model: String
        get() = str("android_model")
        set(value) = put("android_model", value)

    var ip_address: String
        get() = str("ip_address")
        set(value) = put("ip_address", value)

    var location: String
        get() = str("location")
        set(value) = put("location", value)

    // Kept from the downloaded configuration for when APIs is empty (a new process).
    @get:JvmName("jwtUrl")
    var JWTUrl: String
        get() = str("jwk_url")
        set(value) = put("jwk_url", value)

    fun getJWTUrl(): String = JWTUrl

    /**
     * Renamed to kidAndroid for the same reason as jwtUrl; getKIDAndroid returns the same value.
     */
    @get:JvmName("kidAndroid")
    var KIDAndroid: String
        get() = str("kid_android")
        set(value) = put("kid_android", value)

    fun getKIDAndroid(): String = KIDAndroid

    var apiGetTokenUrl: String
        get() = str("api_get_token_url")
        set(value) = put("api_get_token_url", value)

    /**
     * The only flag that defaults to true: auto-login is on until it is stored as false.
     */
    var isAutoLogin: Boolean
        get() = flag("is_auto_login", true)
        set(value) = putFlag("is_auto_login", value)

    /**
     * Only the setter is renamed, so Java calls setIsRunService; the getter keeps Kotlin's default
     * name for an "is" property.
     */
    @set:JvmName("setIsRunService")
    var isRunService: Boolean
        get() = flag("is_run_service", false)
        set(value) = putFlag("is_run_service", value)

    // Self means the session is this app's alone, not shared through the token file.
    var isSelf: Boolean
        get() = flag("is_self", false)
        set(value) = putFlag("is_self", value)

    /**
     * Both accessors are renamed, giving Java getIsFirstInstall and setIsFirstInstall. It defaults
     * to false.
     */
    @get:JvmName("getIsFirstInstall")
    @set:JvmName("setIsFirstInstall")
    var isFirstInstall: Boolean
        get() = flag("is_first_install", false)
        set(value) = putFlag("is_first_install", value)
}
