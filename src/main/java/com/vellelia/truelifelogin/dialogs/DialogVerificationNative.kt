/*
 * Shows a full-screen native login form, checks the user and password fields locally, and runs
 * TaskLoginNative only when that check passes. setOnDialogVerificationNative must be called before
 * opened(). Until then the listener and callback are null, so tracking gets no listener and all
 * cancel, error and post-login calls are skipped. Local validation and server errors share three
 * error text views, whose visibility is set through numbered states in showErrorMsgStatus. A
 * successful login runs the callback and dismisses the dialog, while cancel or the close button
 * reports onCanceled and dismisses.
 */
package com.vellelia.truelifelogin.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import com.vellelia.truelifelogin.R
import com.vellelia.truelifelogin.interfaces.LoginServiceListener
import com.vellelia.truelifelogin.tasks.TaskLoginNative
import com.vellelia.truelifelogin.utils.AAATracking
import com.vellelia.truelifelogin.utils.LanguageConfig
import com.vellelia.truelifelogin.utils.Logcat
import com.vellelia.truelifelogin.utils.PreferencesTrueID
import com.vellelia.truelifelogin.utils.TrackingService
import com.vellelia.truelifelogin.utils.Utils
import com.vellelia.truelifelogin.utils.UtilsSDK
import com.vellelia.truelifelogin.views.CustomButtonText
import com.vellelia.truelifelogin.views.CustomEditText
import com.vellelia.truelifelogin.views.CustomTextView
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is used as the dialog context and is also passed on to the login task and the
 * internet dialog. The theme makes the dialog cover the whole screen with no title bar.
 */
class DialogVerificationNative(val activity: Activity, private val ga: TrackingService?, val pf: PreferencesTrueID) : Dialog(activity, android.R.style.Theme_Black_NoTitleBar) {
    private var callback: OnDialogVerificationNative? = null
    private var languageConfig: LanguageConfig? = null
    private var serviceListener: LoginServiceListener? = null


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_verification_native)
        // Built once from the stored language, so a language change after construction does not
        // reach this dialog's messages.
        languageConfig = LanguageConfig(activity, pf.language)

        // A back press or other cancel goes through closed(), so it is tracked and reported the
        // same way as the close button.
        setOnCancelListener { closed() }
        findViewById<CustomButtonText>(R.id.btnLogin).setOnClickListener{
            val user = findViewById<CustomEditText>(R.id.editUser).text.toString()
            val pass = findViewById<CustomEditText>(R.id.editPass).text.toString()

            // Old messages are hidden and the network call is made only after local validation
            // passes. A failed validation leaves its own error state on screen.
            if (checkConditionLogin(user, pass)){
                showErrorMsgStatus(0)
                getLogin(user, pass)
            }
        }
        findViewById<Button>(R.id.btnClose).setOnClickListener{ closed() }
    }

    fun setOnDialogVerificationNative(serviceListener: LoginServiceListener, callback: OnDialogVerificationNative) {
        this.serviceListener = serviceListener
        this.callback = callback
    }

    /**
     * Clears any error state left from an earlier showing before the dialog appears again.
     */
    fun opened(){
        AAATracking(ga, serviceListener).event("Login_Native_Start", isSuccess = true)
        showErrorMsgStatus(0)
        this@DialogVerificationNative.show()
    }

    private fun closed(){
        AAATracking(ga, serviceListener).event("Login_Native_Cancel", isSuccess = false)
        serviceListener?.onCanceled()
        this@DialogVerificationNative.dismiss()
    }

    /**
     * The checks run in order and stop at the first failure, so two empty fields give state 1, not
     * 2. Only a non-empty user with a non-empty password that fails checkEmailOrTel reaches state
     * 4.
     */
    private fun checkConditionLogin(user:String, pass: String): Boolean {
        if (user.isEmpty() && pass.isEmpty()) {
            //dialog error this case
            showErrorMsgStatus(1)
            findViewById<CustomTextView>(R.id.txtErrorUser).text = languageConfig?.error_user
            findViewById<CustomTextView>(R.id.txtErrorPass).text = languageConfig?.error_pass
            return false
        } else if (user.isEmpty()) {
            //warning
            showErrorMsgStatus(2)
            findViewById<CustomTextView>(R.id.txtErrorUser).text = languageConfig?.error_user
            return false
        } else if (pass.isEmpty()) {
            //warning
            showErrorMsgStatus(3)
            findViewById<CustomTextView>(R.id.txtErrorPass).text = languageConfig?.error_pass
            return false
        } else if (!checkEmailOrTel(user)){
            //warning
            showErrorMsgStatus(4)
            findViewById<CustomTextView>(R.id.txtErrorUser).text = languageConfig?.error_wrong_user
            return false
        }
        return true
    }

    /**
     * Maps a state number to which of the user, password and center error views are shown, and
     * unknown numbers change nothing. States 2, 4 and 5 leave the center view's visibility as it
     * was. State 5 ends with the password view visible because its last assignment wins.
     */
    private fun showErrorMsgStatus(status: Int) {
        when (status) {
            0 -> {
                //normal
                findViewById<CustomTextView>(R.id.txtErrorUser).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorCenter).visibility = View.GONE
            }
            1 -> {
                //warning user name && password
                findViewById<CustomTextView>(R.id.txtErrorUser).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.txtErrorCenter).visibility = View.GONE
            }
            2 -> {
                //warning user name
                findViewById<CustomTextView>(R.id.txtErrorUser).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.GONE
            }
            3 -> {
                //warning password
                findViewById<CustomTextView>(R.id.txtErrorUser).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.txtErrorCenter).visibility = View.GONE
            }
            4 -> {
                //warning user name not correct
                findViewById<CustomTextView>(R.id.txtErrorUser).visibility = View.VISIBLE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.GONE
            }
            5 -> {
                //warning password
                findViewById<CustomTextView>(R.id.txtErrorUser).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.GONE
                findViewById<CustomTextView>(R.id.txtErrorPass).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A user counts as a phone number when it has at least one digit and is exactly 10 characters
     * long. For example, "0812345678" passes without an email check, while a 9- or 11-digit number
     * falls through to Utils.isEmailValid.
     */
    private fun checkEmailOrTel(user:String): Boolean {
        // Matches the whole string whenever any digit appears anywhere in it, so "a1" matches and
        // "abc" does not.
        val patternNumber = Pattern.compile(".*\\d+.*")
        val matcherNumber = patternNumber.matcher(user)
        return if (matcherNumber.matches() && user.length == 10){
            //is number
            true
        } else {
            //is return email
            Utils.isEmailValid(user)
        }
    }

    /**
     * With no connection, an internet dialog is shown and the listener gets onLoginError. The form
     * stays open and no task is started.
     */
    private fun getLogin(user:String, pass: String) {
        if (!Utils.hasInternetAccess()) {
            UtilsSDK.openInternetDialog(activity, pf.language)
            serviceListener?.onLoginError(activity.getString(R.string.error_internet_access))
            return
        }

        // A new task is created for each login attempt.
        val taskLogin = TaskLoginNative(activity, pf)
        taskLogin.setOnTaskLogin(object : TaskLoginNative.OnTaskLogin {
            override fun onFailed(error: String) {
                AAATracking(ga, serviceListener).event("Login_Native_End", isSuccess = false)
                try {

                    // The failure text is parsed as JSON. If it is not JSON it is only logged, and
                    // if it has no service_code the screen does not change, so in both cases the
                    // user sees no new message.
                    val jRoot = JSONObject(error)
                    if (jRoot.has("service_code")){
                        val code = jRoot.getInt("service_code")

                        showErrorLoginCode(code)
                    }

                } catch (e: JSONException) {
                    Logcat.e(TAG, "JSONException : $e")
                }
            }

            // The callback's getInfo runs first, then enableService only when the stored
            // isRunService flag is set, then the dialog is dismissed. Dismissing does not fire the
            // cancel listener, so onCanceled is not sent on success.
            override fun onSuccess(result: String) {
                AAATracking(ga, serviceListener).event("Login_Native_End", isSuccess = true)
                callback?.getInfo()
                if (pf.isRunService) {
                    callback?.enableService()
                }
                this@DialogVerificationNative.dismiss()
            }
        })
        taskLogin.execute(user, pass)
    }

    /**
     * Puts the localized text for a known server code into the password error view. Any other code
     * keeps that view's current text, and state 5 then makes the view visible in every case.
     */
    fun showErrorLoginCode(code: Int){
        when(code){
            1400019 -> {
                findViewById<CustomTextView>(R.id.txtErrorPass).text = languageConfig?.error_server_wrong_id_3
            }
            1400043 -> {
                findViewById<CustomTextView>(R.id.txtErrorPass).text = languageConfig?.error_server_wrong_id_4
            }
            1400169 -> {
                findViewById<CustomTextView>(R.id.txtErrorPass).text = languageConfig?.error_server_wrong_id_2
            }
            1400038 -> {
                findViewById<CustomTextView>(R.id.txtErrorPass).text = languageConfig?.error_server_wrong_id_1
            }
            else -> {}
        }
        showErrorMsgStatus(5)
    }

    /**
     * Post-login hooks supplied by the caller: getInfo runs on every success, and enableService
     * runs only when the preference flag is on.
     */
    interface OnDialogVerificationNative {
        fun enableService()
        fun getInfo()
    }

    companion object {
        private val TAG = DialogVerificationNative::class.java.simpleName
    }
}
