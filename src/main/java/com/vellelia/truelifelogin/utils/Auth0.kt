/*
 * Builds PKCE and OAuth helper values: a random state, a code verifier and its SHA-256 challenge.
 * It also splits a URL carrying a braced verifier into state, verifier and cleaned URL. Every
 * encoding is URL-safe Base64 without padding or line breaks.
 */
package com.vellelia.truelifelogin.utils

import android.util.Base64
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom

object Auth0 {

    fun randomState(): String {
        val state = ByteArray(16)
        SecureRandom().nextBytes(state)
        return Base64.encodeToString(state, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
    }

    fun createCodeVerifier(): String {
        SecureRandom().apply {
            val code = ByteArray(32)
            nextBytes(code)
            // 32 random bytes encode to 43 characters, the PKCE minimum verifier length.
            val verifier = Base64.encodeToString(code, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
            return if(!verifier.isNullOrEmpty()) { verifier } else { "" }
        }
    }

    fun createCodeChallenge(verifier: String): String {
        val bytes = verifier.toByteArray(charset = Charsets.US_ASCII)
        MessageDigest.getInstance("SHA-256").apply {
            update(bytes,0,bytes.size)
            return Base64.encodeToString(digest(), Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
        }
    }

    fun snipVerifierObject(fullURL: String): JSONObject {
        // Takes the text between the first { and the next }. For "a?state=s1&x={v9}" this gives
        // verifier v9, state s1 and auth URL "a?state=s1&x=". With no brace, substringAfter
        // returns the whole string.
        val codeVerifier = fullURL.substringAfter("{").substringBefore("}")
        val stage = fullURL.substringAfter("state=").substringBefore("&")
        val authURL = fullURL.replace("{$codeVerifier}","")

        return JSONObject().apply {
            put("state",stage)
            put("code_verifier",codeVerifier)
            put("auth_url",authURL)
        }
    }

}
