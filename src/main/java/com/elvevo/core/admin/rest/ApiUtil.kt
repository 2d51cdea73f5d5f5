/*
 * Builds Retrofit service proxies for the admin REST API over one shared ApiClient, runs the calls
 * and logs their traffic. Two OkHttp interceptors are installed once, at object init: the first
 * adds version, integration and User-Agent headers, and the second logs the masked request and the
 * HTTP response. createApi must run before a call. It stores the terminal's integration ID that
 * the header interceptor reads, points the client at the gateway and rebuilds the OkHttp client.
 * executeCall turns HTTP failures into ApiException, and refreshAccessToken uses both to replace
 * the shared token.
 */
package com.elvevo.core.admin.rest

import com.google.gson.internal.LinkedTreeMap
import com.elvevo.core.CoreTerminal
import com.elvevo.core.CoreUtil
import com.elvevo.core.admin.AdminLogger
import com.elvevo.core.admin.rest.openapi.ApiClient
import com.elvevo.core.admin.rest.openapi.JSON
import com.elvevo.core.admin.rest.openapi.api.TokensApi
import com.elvevo.core.admin.rest.openapi.model.AccessToken
import com.elvevo.core.common.enums.LogLevel
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import retrofit2.Call

object ApiUtil {
    @JvmField val json: JSON
    @JvmField val apiClient: ApiClient
    /**
     * Starts as an empty AccessToken and is replaced only by refreshAccessToken.
     */
    @JvmField var accessToken: AccessToken
    /**
     * Set by each createApi call and read on every request by the header interceptor, so requests
     * carry the ID of the last terminal passed to createApi.
     */
    @JvmField var integrationId: String

    /**
     * Optional; when set, its description is appended to the User-Agent in parentheses.
     */
    @JvmField var platformInfo: PlatformInterface? = null

    init {
        json = JSON()
        apiClient = ApiClient()
        accessToken = AccessToken()
        integrationId = ""

        // Set custom headers.
        apiClient.okHttpClientBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Underscores in the version become dots, so 1_6_15 is sent as 1.6.15; the
                // integration header is always added and is empty when no ID is set.
                val request = chain.request().newBuilder()
                    .addHeader("X-SDK-Version", "1_6_15".replace("_", "."))
                    .addHeader("X-Integration-ID", if (CoreUtil.isNullOrEmpty(integrationId)) "" else integrationId)

                val userAgent = StringBuilder()
                userAgent.append("GoChip/").append("1_6_15".replace("_", "."))

                // A description X gives a User-Agent ending in /1.6.15 (X); without platformInfo
                // the parentheses are left out.
                platformInfo?.let {
                    userAgent.append(" (").append(it.platformDescription).append(")")
                }

                request.addHeader("User-Agent", userAgent.toString())

                return chain.proceed(request.build())
            }
        })

        // Log API requests and responses.
        apiClient.okHttpClientBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()

                // Any failure while copying or logging the request body is swallowed, so logging
                // never stops the request from being sent.
                try {
                    val buffer = Buffer()
                    request.body?.writeTo(buffer)
                    logRequest(request, buffer.readUtf8())
                } catch (e: Exception) {
                    // do nothing
                }

                val response = chain.proceed(request)

                // The source is fully buffered and the buffer cloned before reading, so the body
                // stays unread for the caller that consumes the response; a missing body is logged
                // as {}.
                val responseBody = try {
                    response.body?.source()?.apply {
                        request(Long.MAX_VALUE) // Buffer the entire body.
                    }?.buffer?.clone()?.readString(StandardCharsets.UTF_8) ?: "{}"
                } catch (e: Exception) {
                    AdminLogger.getInstance().log(String.format("Error while parsing response: %s", e.message), LogLevel.LEVEL_ERROR)
                    "{}"
                }

                AdminLogger.getInstance().log(String.format("Response | HTTP Code: %s | Body: %s", response.code, responseBody), LogLevel.LEVEL_FULL)

                return response
            }
        })
    }

    /** Create API to call. */
    @JvmStatic fun <A> createApi(terminal: CoreTerminal, apiClass: Class<A>): A {
        // TLS setup is redone on every call; if it fails the error is only logged, and the builder
        // keeps whatever socket factory it already had.
        try {
            // Create trust manager factory.
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null key store makes the factory use the platform's default certificate store.
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager

            // Initialize SSL context to use TLSv1.2.
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

            // Force OkHttpClient to use TLSv1.2.
            apiClient.okHttpClientBuilder.sslSocketFactory(sslContext.socketFactory, trustManager)
        } catch (e: Exception) {
            AdminLogger.getInstance().log(e.message, LogLevel.LEVEL_ERROR)
        }

        integrationId = terminal.integrationId

        // Compare locations to see if they have changed.
        val gatewayUrl = terminal.gatewayUrl
        // The base URL is reset only when the gateway URL differs, so repeated calls for the same
        // terminal keep the current one.
        if (apiClient.location == null || apiClient.location != gatewayUrl) {
            apiClient.location = gatewayUrl
            apiClient.resetUrl()
        }

        // The same value, in milliseconds, is used for the connect, read and write timeouts.
        val connectTimeout = RestConnectorBase.CONNECT_TIMEOUT
        apiClient.okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        apiClient.okHttpClientBuilder.readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        apiClient.okHttpClientBuilder.writeTimeout(connectTimeout, TimeUnit.MILLISECONDS)

        apiClient.updateAuthenticationScheme()

        // A fresh OkHttp client is built from the shared builder each time, so it picks up the
        // TLS, timeout and interceptor settings above; clients from earlier calls keep their old
        // settings.
        return apiClient.retrofitBuilder.client(apiClient.okHttpClientBuilder.build()).build().create(apiClass)
    }

    /** Execute API call. */
    @Throws(ApiException::class)
    @JvmStatic fun <T> executeCall(call: Call<T>): T? {
        // Runs synchronously on the calling thread; network errors from execute propagate to the
        // caller.
        val response = call.execute()

        // Any non-2xx status becomes an ApiException carrying the error body text, or a fixed
        // message when there is no error body.
        if (!response.isSuccessful) {
            val message = if (response.errorBody() == null) "No response message" else response.errorBody()!!.string()
            throw ApiException(message)
        }

        // May be null for a successful response without a body; it is returned as is.
        val body = response.body()

        if (body is ModelInterface) {

            // Extract server date from header.
            val dateString = response.raw().header("date")
            var date: Date? = null

            // A missing or unparseable Date header leaves date null, and onDate still receives
            // that null.
            try {
                date = ParserUtil.httpDateFormat.parse(dateString)
            } catch (ignored: Exception) {
            }

            body.onDate(date)
        }

        return body
    }

    /** Mask sensitive fields in rest requests. */
    fun maskSensitiveFields(map: MutableMap<Any, Any>) {
        // Walks nested JSON objects depth first, but values inside arrays are not visited. Only
        // existing keys are reassigned, and no entries are added or removed while iterating.
        map.forEach { (key, value) ->
            if (value is LinkedTreeMap<*, *>) {
                @Suppress("UNCHECKED_CAST") //linked tree map could also represent nested objects
                maskSensitiveFields(value as MutableMap<Any, Any>)
            } else {
                // mask different fields in requests
                when (key) {
                    "cardNumber" -> {
                        // Keeps the first 6 and last 4 characters; a non-string value throws, and
                        // logRequest then leaves the body out of the log.
                        map[key] = CoreUtil.maskString(6, 4, value as String)
                    }

                    "maskedPan" -> {
                        map[key] = CoreUtil.maskString(6, 4, value as String)
                    }

                    else -> {
                        // nothing to mask
                    }
                }
            }
        }
    }

    /** Mask sensitive fields then log rest request. */
    fun logRequest(request: Request, body: String?) {
        val level = LogLevel.LEVEL_FULL

        // Null or empty bodies, as a GET request produces, are logged as they are, without
        // parsing.
        if (CoreUtil.isNullOrEmpty(body)) {
            AdminLogger.getInstance().log(String.format("Request | Method: %s | URL: %s | Body: %s", request.method, request.url, body), level)
            return
        }

        try {
            // Only a JSON object parses into a map; arrays or plain text fall to the catch and are
            // logged without their body.
            val map = json.gson.fromJson(body, LinkedTreeMap::class.java) as MutableMap<Any, Any>
            maskSensitiveFields(map)

            // The logged body is re-serialized from the masked map, so its formatting may differ
            // from what was sent.
            AdminLogger.getInstance().log(String.format("Request | Method: %s | URL: %s | Body: %s", request.method, request.url, json.gson.toJson(map)), level)
        } catch (e: Exception) {
            AdminLogger.getInstance().log(String.format("Request | Method: %s | URL: %s | Body: %s", request.method, request.url, "<not logged>"), level)
        }
    }

    /** Refresh access token used in rest calls. */
    @JvmStatic fun refreshAccessToken(terminal: CoreTerminal) {
        // createApi also sets integrationId and the client settings for this terminal before the
        // token call.
        val api = createApi(terminal, TokensApi::class.java)

        // The terminal ID is sent unchanged as the Basic credential. A successful response without
        // a body throws NullPointerException and leaves the old token in place.
        accessToken = executeCall(api.authenticate(String.format("Basic %s", terminal.terminalId)))!!
        // Runs after the new token is stored.
        apiClient.updateAuthenticationScheme()
    }
}
