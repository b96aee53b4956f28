/*
 * Validates the stored client access token as a signed JWT and reports the result as a string.
 * check reads the token, JWK URL and key id, then checks network access and the best current time.
 * It decodes the payload through getBody and getJson, picks a key from the fetched key set and
 * verifies the token with a jose4j consumer. Success returns the payload JSON; failure returns an
 * "sdk.error#code" string, which getErrorCode wraps as a code object.
 */
package com.vellelia.truelifelogin.utils

import android.content.Context
import android.util.Base64
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.vellelia.truelifelogin.httpclient.Validate
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.jose4j.jwk.HttpsJwks
import org.jose4j.jwk.JsonWebKey
import org.jose4j.jwt.NumericDate
import org.jose4j.jwt.consumer.InvalidJwtException
import org.jose4j.jwt.consumer.JwtConsumerBuilder
import org.jose4j.keys.resolvers.HttpsJwksVerificationKeyResolver
import org.json.JSONObject

class JWTUtilsSDK {
    companion object {

        private val TAG = JWTUtilsSDK::class.java.simpleName

        @JvmStatic
        fun check(context: Context): String {
            val pf = PreferencesTrueID(context)
            val mAccessToken = pf.getAccess_token_client()
            // A non-null APIs value wins, and the stored preference is used only when it is null;
            // the key id on the next line follows the same rule.
            val mJwtUrl: String = APIs.jwk_url ?: pf.getJWTUrl()
            val mKid: String = APIs.kid_android ?: pf.getKIDAndroid()

            if (mJwtUrl.isEmpty() || mKid.isEmpty()) {
                return "sdk.error#480002"
            }

            if (mAccessToken == null || mAccessToken.isEmpty()) {
                return "sdk.error#480003"
            }

            if(!Validate.hasInternetAccess(context)) {
                return "sdk.error#480008"
            }

            try {
                val getBest = UtilsSDK.getBestCurrentTime(context)

                // A best time of 0 counts as having no usable clock, so the token is not checked.
                if (getBest == 0L) {
                    return "sdk.error#480005"
                }
                val body = getBody(mAccessToken)
                val objBody = JSONObjectInstrumentation.init(body)
                val aud = objBody["aud"].toString()
                // The expected issuer comes from the token's own payload, and a missing "iss" or
                // "aud" key throws into the generic catch, giving 480001.
                val iss = objBody["iss"].toString()

                // Fetch or parse failures of the key set also end in the generic catch.
                val jwksHttps = HttpsJwks(mJwtUrl)
                var judgesJwk: JsonWebKey? = null

                for (i in jwksHttps.jsonWebKeys.indices) {
                    // Matching uses contains, so any key id that includes mKid matches, and the
                    // last match wins.
                    if (jwksHttps.jsonWebKeys[i].keyId.contains(mKid)) {
                        judgesJwk = jwksHttps.jsonWebKeys[i]
                    }
                }

                if (judgesJwk == null) {
                    return "sdk.error#480004"
                }

                // The token must carry exp and sub, its audience must equal the stored client id,
                // and expiry may be off by up to 3600 seconds.
                val consumer = JwtConsumerBuilder()
                    .setRequireExpirationTime()
                    .setAllowedClockSkewInSeconds(3600)
                    .setRequireSubject()
                    .setExpectedIssuer(iss)
                    .setExpectedAudience(pf.client_id)
                    .setVerificationKeyResolver(
                        HttpsJwksVerificationKeyResolver(jwksHttps)
                    )
                    .setVerificationKey(judgesJwk.key)
                    .setRelaxVerificationKeyValidation()
                    .build()

                val claims = consumer.processToClaims(mAccessToken)
                // The stored cache time is ten minutes before expiry, for example exp 1,000,000
                // gives 999,400.
                val getExpTime = getExpTime(claims.expirationTime.value)
                pf.setCache_timestamp(getExpTime)

                val timeExp = NumericDate.fromSeconds(getExpTime)
                val timeNow = NumericDate.fromSeconds(getBest)

                // With exp 1,000,000 and a best time of 999,500, 999,400 is before 999,500, so the
                // token is rejected even though the consumer accepted it.
                if (timeExp.isBefore(timeNow)) {
                    return "sdk.error#486001"
                }

                // On success the decoded token payload is returned
                return body

            } catch (e: InvalidJwtException) {
                // jose4j code 1 maps to the same 486001 as the local expiry check, and code 9 gets
                // its own value.
                if(e.hasErrorCode(1)) {
                    return "sdk.error#486001"
                }
                else if(e.hasErrorCode(9)) {
                    return "sdk.error#486009"
                }
                else {
                    e.printStackTrace()
                    return "sdk.error#480006"
                }
            }catch (e: Exception) {
                e.printStackTrace()
                return "sdk.error#480001"
            }
        }

        fun getBody(bodyJWT: String): String {
            return try {
                // The payload is the segment between the first two dots. If there is no dot, the
                // whole string is decoded.
                val substringAfter = bodyJWT.substringAfter(".")
                val substringBefore = substringAfter.substringBefore(".")
                getJson(substringBefore)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return "sdk.error#480007"
            }
        }

        private fun getJson(strEncoded: String): String {
            val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
            return String(decodedBytes, Charset.forName("UTF-8"))
        }

        fun getExpTime(expTime: Long): Long {
            // Ten minutes is 600 seconds.
            val minExpTime = TimeUnit.MINUTES.toSeconds(10)
            return expTime - minExpTime
        }

        @JvmStatic
        fun getErrorCode(error: String): JSONObject {
            val jsonObject = JSONObject()
            // "sdk.error#480002" gives {"code":"480002"}, and input without "#" puts the whole
            // string in code.
            val code = error.substringAfter("#")
            jsonObject.put("code",code)
            return jsonObject
        }
    }
}
