/*
 * Holds the HTTP verb strings that SDKHttpClient sets as requestMethod.
 */
package com.vellelia.truelifelogin.httpclient

class HttpMethod {
    companion object {
        const val POST = "POST"
        const val GET = "GET"
        const val PUT = "PUT"
        const val DELETE = "DELETE"
    }
}
