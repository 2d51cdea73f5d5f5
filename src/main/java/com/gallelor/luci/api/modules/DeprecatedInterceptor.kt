/*
 * Passes each request on untouched and, when the response carries an obsoleteroute header, logs
 * that header's value at error level through Timber before returning the response.
 */
package com.gallelor.luci.api.modules

import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import timber.log.Timber

@Singleton
class DeprecatedInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val request = chain.request()

        val response = realChain.proceed(request)

        response.header("obsoleteroute")?.run { Timber.e(this) }
        return response
    }
}
