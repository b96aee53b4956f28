/*
 * Full-screen confirm dialog whose message and button text come from a JSON object, and which
 * reports the user's choice through ConfirmQRListener. Pressing the button fires onConfirm and
 * cancelling fires onCancel, and each of these dismisses the dialog first.
 */
package com.vellelia.truelifelogin.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.vellelia.truelifelogin.R
import org.json.JSONException
import org.json.JSONObject

class DialogConfirmQR(context: Context?, msgObject: JSONObject?) : Dialog(context) {

    interface ConfirmQRListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Null until setConfirmQRListener is called; a choice made before then dismisses the dialog
     * without any callback.
     */
    private var callback: ConfirmQRListener? = null

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm_qr)
        this.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        try {
            // getString throws if the key is missing, so the texts keep their layout values; a
            // null msgObject instead shows the literal text 'null'.
            val textMsg: String? = msgObject?.getString("confirm_msg_1")
            val btnMsg: String? = msgObject?.getString("confirm_button")
            findViewById<TextView>(R.id.textViewMessage).text = textMsg ?: "null"
            findViewById<Button>(R.id.buttonConfirm).text = btnMsg ?: "null"
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        this.setOnCancelListener {
            this.dismiss()
            callback?.onCancel()
        }

        findViewById<Button>(R.id.buttonConfirm).setOnClickListener {
            this.dismiss()
            callback?.onConfirm()
        }
    }

    fun setConfirmQRListener(callback: ConfirmQRListener) {
        this.callback = callback
    }

    companion object {
        private val TAG = DialogConfirmQR::class.java.simpleName
    }
}
