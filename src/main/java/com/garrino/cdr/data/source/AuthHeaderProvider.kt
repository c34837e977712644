/*
 * OkHttp interceptor that adds a bearer Authorization header when a token was given and turns any
 * 401 reply into a TokenException. intercept sends the request through attemptRequest, which
 * chooses between the authorized request and the original one.
 */
package com.garrino.cdr.data.source

import com.garrino.cdr.data.exception.TokenException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderProvider(private val token: String?)  : Interceptor {

    private fun buildBearer(value: String): String {
        return "Bearer $value"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val response = attemptRequest(chain)

        // Throwing here makes a 401 reach the Retrofit caller as an error rather than as a normal
        // response.
        if (response.code == 401) {
            throw TokenException(response)
        }

        return response
    }

    @Synchronized
    private fun attemptRequest(chain: Interceptor.Chain): Response {

        return if (token != null)  chain.proceed(withAuthHeader(chain)) else chain.proceed(chain.request())
    }

    private fun withAuthHeader(chain: Interceptor.Chain): Request {
        val request = chain.request().newBuilder()
            .addHeader("Authorization", buildBearer(token!!))
            .build()

        return request
    }
}
