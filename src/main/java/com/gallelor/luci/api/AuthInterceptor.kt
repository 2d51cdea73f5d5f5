/*
 * OkHttp interceptor that adds a bearer access token from AuthStateManager to each outgoing
 * request, unless the request carries a No-Authentication header.
 */
package com.gallelor.luci.api

import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

@Singleton
class AuthInterceptor(private val authManager: AuthStateManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val originalRequest = realChain.request()

        // Skip authentication if the No-Authentication header is present
        if (originalRequest.headers["No-Authentication"] != null) {
            // The opt-out header is not removed, so it still goes out with the request.
            return realChain.proceed(originalRequest)
        }

        // runBlocking blocks the OkHttp worker thread until the token arrives, because intercept
        // must return a Response synchronously.
        val accessToken = runBlocking { authManager.getFreshToken() }

        val newRequest = originalRequest.newBuilder()
            .addHeader("Authorization", "Bearer $accessToken")
            .build()
        return realChain.proceed(newRequest)
    }
}
