/*
 * Wraps an HTTP response body and status code into one JSON envelope holding timestamp, status,
 * code and data. A null or empty body becomes an empty data object. A body that fails to parse
 * yields status failed, code 9999 and the exception text under message.
 */
package com.vellelia.truelifelogin.httpclient

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import org.json.JSONException
import org.json.JSONObject

class SDKJsonParser {

    companion object {

        private const val STATUS_SUCCESS = "success"
        private const val STATUS_FAILED = "failed"
        private const val CODE_EXCEPTION = 9999

        const val STATUS = "status"
        const val DATA = "data"
        const val CODE = "code"
        const val MESSAGE = "message"
        const val TIMESTAMP = "timestamp"

        fun parser(json: String?, code: Int): JSONObject {
            // Seconds since the epoch: 1700000123456 ms becomes 1700000123.
            val timestamp = System.currentTimeMillis() / 1000

            try {

                val dataObject = if (json != null && json.isNotEmpty()) {
                    JSONObjectInstrumentation.init(json)
                } else {
                    JSONObject()
                }

                return JSONObject().apply {
                    put(TIMESTAMP, timestamp)
                    // Only exactly 200 counts as success, so 201 or 204 are marked failed.
                    put(STATUS, if (code == 200) STATUS_SUCCESS else STATUS_FAILED)
                    put(CODE, code)
                    put(DATA, dataObject)
                }

            } catch (e: JSONException) {
                e.printStackTrace()

                return JSONObject().apply {
                    put(TIMESTAMP, timestamp)
                    put(STATUS, STATUS_FAILED)
                    put(CODE, CODE_EXCEPTION)
                    put(MESSAGE, e.toString())
                    put(DATA, JSONObject())
                }
            }

        }

    }

}
