/*
 * Forwards requests unchanged while a network is available; when offline, every request, whatever
 * its endpoint, gets a force-cache Cache-Control header so OkHttp answers it only from its HTTP
 * cache.
 */
package com.gallelor.luci.api.modules

import android.content.Context
import com.gallelor.luci.isNetworkAvailable
import javax.inject.Singleton
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

@Singleton
class OfflineCacheInterceptor(
    private val context: Context
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        // Checked on every call, so connectivity changes take effect without rebuilding the
        // client.
        val isOnline = context.isNetworkAvailable()
        val request = chain.request()
        if (isOnline)
            return realChain.proceed(request)
        else
            return chain.proceed(
                request.newBuilder().header(
                    "Cache-Control",
                    CacheControl.FORCE_CACHE.toString()
                )
                    .build()
            )
    }
}
