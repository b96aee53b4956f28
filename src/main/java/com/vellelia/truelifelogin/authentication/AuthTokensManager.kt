package com.vellelia.truelifelogin.authentication

import android.content.Context
import com.vellelia.truelifelogin.constants.JWTInvalidCase
import com.vellelia.truelifelogin.httpclient.Validate
import com.vellelia.truelifelogin.tasks.TaskJWTValid
import com.vellelia.truelifelogin.tasks.TaskRefreshToken
import com.vellelia.truelifelogin.utils.Logcat
import com.vellelia.truelifelogin.utils.PreferencesTrueID
import com.vellelia.truelifelogin.utils.UtilsSDK

/*** Functionality that check access token of true id
 * Warning: access_token is accessible only for a limited duration
 * process:
 *  1) Check validate access_token from server
 *  2) If not validate then try to refresh token
 *  3) If refresh token fail then:
 *      3.1) if refresh_token revoke menas server don't allow user to refresh.
 *      3.2) Some error (like not access network)
 ***/
class AuthTokensManager(val context: Context?) {

    companion object {
        private val TAG: String = AuthTokensManager::class.java.simpleName
    }

    // for get preference from SDK
    private var pf : PreferencesTrueID? = null
    /**
     * With a null context pf stays null, and every token read below yields null.
     */
    init {
        context?.let { ctx ->
            pf = PreferencesTrueID(ctx)
        }
    }

    interface AuthListener {
        fun onAuthSuccess(accessToken : String?)
        fun onAuthFailed(errorMessage: String?, isRevoke: Boolean)
    }

    private var mCallback : AuthListener? = null

    // for get status access_token from server such as expire, revoke etc.
    fun get(callback : AuthTokensManager.AuthListener?) {
        // Without a context there are no preferences or tasks, so the listener is never called at
        // all.
        if (context == null) {
            Validate.printNull("Context >> get(...) in AuthTokensManager")
            return
        }
        // Only the latest listener is kept; a second get() before the first finishes sends both
        // results to the newer listener.
        mCallback = callback
        val checkJWTTask = TaskJWTValid(context)
        checkJWTTask.setOnJWTListener(object : TaskJWTValid.OnJWTListener {

            override fun onSucceed(jsonProfile: String?) {
                Logcat.d(TAG, "verifyToken > onSucceed")
                // verify success means this access_token is current
                mCallback?.onAuthSuccess(pf?.access_token_client)
            }

            override fun onFailed(msgErr: String?, eCase: JWTInvalidCase?) {
                Logcat.d(TAG, "verifyToken > onFailed : $msgErr")
                // verify failed means this access_token maybe revoked or expired
                // try to refresh token by using refresh_token
                when(eCase){
                    // Only an expired token is worth refreshing; the refresh result, not this
                    // check, then decides what the listener receives.
                    JWTInvalidCase.EXPIRE -> {
                        refreshToken(pf?.refresh_token_client)
                    }
                    // Revoke is passed straight on with isRevoke true and no refresh attempt, and
                    // the session is not cleared on this path.
                    JWTInvalidCase.REVOKE -> {
                        mCallback?.onAuthFailed(msgErr, true)
                    }
                    else -> {
                        // ต่อให้เป็น rt client หรือ ส่วนอื่นๆ
                        mCallback?.onAuthFailed(msgErr, false)
                    }
                }

            }

        })
        checkJWTTask.execute()
    }

    private fun refreshToken(refreshToken : String?) {
        if (context == null) {
            Validate.printNull("Context >> refreshToken(...) in AuthTokensManager")
            return
        }
        val refreshTokenTask = TaskRefreshToken(context, refreshToken, false)
        refreshTokenTask.setOnTaskRefreshToken(object : TaskRefreshToken.RefreshListener {

            override fun onSucceed() {
                Logcat.d(TAG, "refreshToken > onSucceed")
                // refresh success means this access_token is current
                mCallback?.onAuthSuccess(pf?.access_token_client)
            }

            override fun onFailed(error: String, isRevoke: Boolean) {
                Logcat.w(TAG, "refreshToken > onFailed : $error")
                // A revoked refresh token cannot be retried, so the stored session is cleared
                // before the listener hears of it; other failures keep the session for a later
                // retry.
                if (isRevoke) {
                    // here this function will manage and remove session from true ID
                    UtilsSDK.clearSession(context)
                }
                mCallback?.onAuthFailed(error, isRevoke)
            }

        })
        refreshTokenTask.execute()
    }

}
