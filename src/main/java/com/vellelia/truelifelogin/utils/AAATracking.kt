/*
 * Forwards tracking events and screen views to a LoginServiceListener, looking names up through a
 * TrackingService. An event is sent only when its name is non-empty and the service returns data.
 * A screen is sent only when tracking.json exists locally, and its lookup result may reach the
 * listener as null.
 */
package com.vellelia.truelifelogin.utils

import android.content.Context
import com.vellelia.truelifelogin.interfaces.LoginServiceListener

class AAATracking(
    private val trackingService: TrackingService?,
    private val listener: LoginServiceListener?
) {

    companion object {

        private val TAG = AAATracking::class.java.simpleName

    }

    fun event(name: String, isSuccess: Boolean) {
        if (name.isNotEmpty()) {

            val events = trackingService?.getEvents(name)
            if (events != null) {
                Logcat.i(TAG, "onTrackingEvent : $name")
                // The success flag is passed with the event data to UtilsSDK.getEvents, whose
                // result goes to the listener.
                listener?.onReceivedEvent(UtilsSDK.getEvents(events, isSuccess))
            }

        }
    }


    fun screen(context: Context, name: String) {
        try {
            Logcat.i(TAG, "onTrackingScreens : $name")
            val isFilePresent = FileSDK.isPresentJsonFile(context, "tracking.json")
            if (isFilePresent) {
                if (name.isNotEmpty()) {
                    val screens = trackingService?.getScreens(name)
                    listener?.onReceivedScreen(screens)
                }
            } else {
                Logcat.i(TAG, "onTrackingScreens isFilePresent is false")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
