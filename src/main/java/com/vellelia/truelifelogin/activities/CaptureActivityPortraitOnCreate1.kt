package com.vellelia.truelifelogin.activities

import android.view.View

/**
 * Click listener that hands the tapped view straight to the portrait capture screen's flash
 * toggle.
 */
internal class CaptureActivityPortraitOnCreate1(private val portrait: CaptureActivityPortrait) : View.OnClickListener {
    override fun onClick(it: View) {
        portrait.setOnOffFlash(it)
    }
}
