/*
 * Stamps every outgoing request with an AndroidVersion header holding the configured canonical
 * version, then passes it on.
 */
package com.gallelor.luci.api.modules

import com.gallelor.luci.config.AppConfiguration
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

@Singleton
class AppVersionInterceptor(
    private val config: AppConfiguration
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        // addHeader appends, so an AndroidVersion value already set on the request stays alongside
        // this one.
        val request = chain.request().newBuilder().addHeader(
            "AndroidVersion",
            config.canonicalVersion
        )
            .build()


        return realChain.proceed(request)
    }
}
