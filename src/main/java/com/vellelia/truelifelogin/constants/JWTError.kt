/*
 * String codes for SDK errors, held as compile-time constants.
 */
package com.vellelia.truelifelogin.constants

class JWTError {
    companion object {
        /**
         * Bare prefix with no number; the other codes are built on it by appending '#' and a
         * number.
         */
        const val ERROR_CASE = "sdk.error"

        const val ERROR_EXCEPTION = "sdk.error#480001"
        const val ERROR_NOT_INITIAL = "sdk.error#480002"
        const val ERROR_ACCESS_EMPTY = "sdk.error#480003"
        const val ERROR_JWT_WEB_KEY = "sdk.error#480004"
        const val ERROR_BAD_DATETIME = "sdk.error#480005"
        const val ERROR_JWT_INVALID = "sdk.error#480006"
        const val ERROR_JSON_ENCODE = "sdk.error#480007"
        const val ERROR_INTERNET_ACCESS = "sdk.error#480008"
        const val ERROR_EMPTY_URL = "sdk.error#480009"
        /**
         * These two codes use the 486 series rather than 480, so checks on a numeric prefix must
         * allow both.
         */
        const val JWT_TIME_EXPIRE = "sdk.error#486001"
        const val JWT_SIGNATURE_INVALID = "sdk.error#486009"
    }
}
