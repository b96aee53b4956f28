/*
 * Decides whether a server error code is one of a fixed set of codes treated as revocation.
 */
package com.vellelia.truelifelogin.constants

object SDKServerInvalid {
    private const val REFRESH_TOKEN = "1403001"
    private const val ACCESS_TOKEN = "1403002"
    private const val ACCOUNT = "1400034"
    private const val ACCESS_TIME_OUT = "3001"
    private const val MISSING_CLIENT_ID = "4045"
    private fun listInvalid(): List<String> = listOf(REFRESH_TOKEN, ACCESS_TOKEN, ACCOUNT, ACCESS_TIME_OUT, MISSING_CLIENT_ID)
    /**
     * Exact string match, so '3001' is true but ' 3001' or '30010' is false.
     */
    fun isRevoke(code: String): Boolean {
        for (i in 0 until listInvalid().size) {
            if (code == listInvalid()[i])
                return true
        }
        return false
    }
}
