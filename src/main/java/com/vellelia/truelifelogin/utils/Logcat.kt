/*
 * Wraps android.util.Log so every message carries the tag prefix "TrueSDK(<tag>)" and is written
 * only in debug builds unless the caller forces it. Each level has a three-argument form with an
 * always flag and a two-argument form that passes false, so plain calls are silent when
 * BuildVariant.DEBUG is false. @JvmStatic exposes the companion functions as static methods to
 * Java callers.
 */
package com.vellelia.truelifelogin.utils

import android.util.Log
import com.vellelia.truelifelogin.interfaces.BuildVariant
import kotlin.jvm.JvmStatic

class Logcat {

    companion object {

        private fun getPrefix(tag: String): String {
            // For tag "Login" the logged tag is "TrueSDK(Login)".
            return "TrueSDK($tag)"
        }

        @JvmStatic
        fun v(tag: String, message: String, always: Boolean) {
            // Passing always as true writes the message even when BuildVariant.DEBUG is false.
            if (BuildVariant.DEBUG || always) {
                Log.v(getPrefix(tag), message)
            }
        }

        @JvmStatic
        fun v(tag: String, message: String) {
            // Delegates with always false, so this overload logs only in debug builds; the d, i, w
            // and e two-argument overloads follow the same rule.
            Logcat.v(tag, message, false)
        }

        @JvmStatic
        fun d(tag: String, message: String, always: Boolean) {
            if (BuildVariant.DEBUG || always) {
                Log.d(getPrefix(tag), message)
            }
        }

        @JvmStatic
        fun d(tag: String, message: String) {
            Logcat.d(tag, message, false)
        }

        @JvmStatic
        fun i(tag: String, message: String, always: Boolean) {
            if (BuildVariant.DEBUG || always) {
                Log.i(getPrefix(tag), message)
            }
        }

        @JvmStatic
        fun i(tag: String, message: String) {
            Logcat.i(tag, message, false)
        }

        @JvmStatic
        fun w(tag: String, message: String, always: Boolean) {
            if (BuildVariant.DEBUG || always!!) {
                Log.w(getPrefix(tag), message)
            }
        }

        @JvmStatic
        fun w(tag: String, message: String) {
            Logcat.w(tag, message, false)
        }

        @JvmStatic
        fun e(tag: String, message: String, always: Boolean) {
            if (BuildVariant.DEBUG || always!!) {
                Log.e(getPrefix(tag), message)
            }
        }

        @JvmStatic
        fun e(tag: String, message: String) {
            Logcat.e(tag, message, false)
        }
    }
}
