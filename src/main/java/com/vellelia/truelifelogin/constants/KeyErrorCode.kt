/*
 * Two server error codes, kept as strings; SDKServerInvalid uses the same values.
 */
package com.vellelia.truelifelogin.constants

class KeyErrorCode {
    companion object {
        const val InvalidRefreshToken = "1403001"
        const val InvalidAccessToken = "1403002"
    }
}
