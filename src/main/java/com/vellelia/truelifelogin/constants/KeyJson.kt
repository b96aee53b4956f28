/*
 * JSON file names kept as constants, so code that opens these files shares one spelling of each.
 */
package com.vellelia.truelifelogin.constants

class KeyJson {
    companion object {
        const val fileErrors = "errorCode.json"
        const val fileProfile = "profile_server.json"
        const val fileTracking = "tracking.json"
        const val fileAPIs = "APIs.json"

        const val fileErrorSDK = "sdk_error.json"
        const val fileStorage = "storage.json"
    }
}
