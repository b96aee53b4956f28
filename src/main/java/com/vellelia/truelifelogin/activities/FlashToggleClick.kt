/*
 * Click listener that hands each clicked view to CaptureActivityPortrait.setOnOffFlash.
 */
package com.vellelia.truelifelogin.activities

import android.view.View

internal class FlashToggleClick(private val portrait: CaptureActivityPortrait) : View.OnClickListener {
    override fun onClick(view: View) {
        portrait.setOnOffFlash(view)
    }
}
