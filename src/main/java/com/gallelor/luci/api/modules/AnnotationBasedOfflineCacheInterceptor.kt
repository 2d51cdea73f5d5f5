package com.gallelor.luci.api.modules

import android.content.Context
import com.gallelor.luci.api.OfflineCacheable
import com.gallelor.luci.isNetworkAvailable
import java.lang.reflect.Method
import javax.inject.Singleton
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import retrofit2.Invocation

/**
 * Applies only while offline: requests from Retrofit methods with OfflineCacheable are rewritten
 * to be served from the HTTP cache.
 */
@Singleton
class AnnotationBasedOfflineCacheInterceptor(
    private val context: Context
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws ClassCastException if the chain is not an OkHttp RealInterceptorChain.
        val realChain = chain as RealInterceptorChain
        val isOnline = context.isNetworkAvailable()
        val request = chain.request()
        if (isOnline)
            return realChain.proceed(request)
        else {
            // The Invocation tag is present only on requests built by Retrofit, so other requests
            // go to the network unchanged.
            val invocation = request.tag(Invocation::class.java)
            val method: Method? = invocation?.method()
            val annotation = method?.getAnnotation(OfflineCacheable::class.java)
            return if (annotation == null)
                realChain.proceed(request)
            else {
                // FORCE_CACHE never hits the network, so with no cached entry OkHttp answers with
                // a 504.
                chain.proceed(
                    request.newBuilder().header(
                        "Cache-Control",
                        CacheControl.FORCE_CACHE.toString()
                    )
                        .build()
                )
            }
        }

    }
}
