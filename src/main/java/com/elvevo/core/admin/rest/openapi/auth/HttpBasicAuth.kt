/*
 * OkHttp interceptor that forwards each request unchanged, adding no Authorization header.
 */
package com.elvevo.core.admin.rest.openapi.auth

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HttpBasicAuth : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // No username is configured for basic authentication.
        return chain.proceed(request)
    }
}
