/*
 * Holds the scope strings that may be requested, as compile-time constants.
 */
package com.vellelia.truelifelogin.constants

class InitialScope {
    companion object {
        const val PROFILE = "public_profile"
        const val REFERENCE = "references"
        const val MOBILE = "mobile"
        const val EMAIL = "email"
    }
}
