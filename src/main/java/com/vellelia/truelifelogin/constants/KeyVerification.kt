/*
 * Path strings, result keys and one URL check for the verification flow; everything here is a
 * compile-time constant except isSuccess.
 */
package com.vellelia.truelifelogin.constants

class KeyVerification {
    companion object {
        const val caseVerify = "verify"
        const val caseSignIn = "signin"
        const val caseSignUp = "signup"

        const val caseRecovery = "recovery"
        const val caseRecoveryOTP = "recovery/otp"
        const val casePolicy = "policy"


        const val caseSignOTP = "signup/otp"

        /**
         * The '?' variants end in a query marker, so they differ from the bare names when matched
         * as prefixes or substrings.
         */
        const val caseSignInStart = "signin?"
        const val caseSignUpStart = "signup?"
        const val caseMapping = "mapping"

        const val caseMappingStart = "mapping?"
        const val caseRecoveryStrat = "recovery?"

        const val caseTermOfUse = "termofuse"

        fun isSuccess(url: String): Boolean = url.startsWith("trueid://?") || url.startsWith("trueid://")

        //Static string for key of condition
        const val resLogin = "login_success"
        const val resRegister = "register_success"
        const val resForgotPassword = "forgotpassword_success"
        const val resMapSuccess = "mapping_success"
        const val resMapFailed = "mapping_failed"
        const val resMapAlready = "mapping_already"
        const val codeSuccess = "code_success"
    }
}
