/*
 * OkHttp interceptor that attaches an API key to each request in the place named by location. The
 * key can be appended to the query string, added as a named header, or sent as a Cookie header of
 * the form name=value. Any other location sends the request unchanged.
 */
package com.elvevo.core.admin.rest.openapi.auth

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiKeyAuth : Interceptor {
    private val location: String? = null
    private val paramName: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var newRequest: Request
        var apiKeyValue: String? = null

        if ("query".equals(location)) {
            // An existing query gets &name=value appended, so a=1 becomes a=1&key=value; with no
            // query, the pair becomes the whole query.
            val newQuery = request.url.toUri().query?.let {
                "$it&$paramName=$apiKeyValue"
            } ?: "$paramName=$apiKeyValue"

            // A malformed URI is rethrown as IOException, the only checked exception intercept
            // declares.
            val newUri = try {
                URI(
                    request.url.toUri().scheme,
                    request.url.toUri().authority,
                    request.url.toUri().path,
                    newQuery,
                    request.url.toUri().fragment
                )
            } catch (e: URISyntaxException) {
                throw IOException(e)
            }

            newRequest = request.newBuilder()
                .url(newUri.toURL())
                .build()
        } else if ("header".equals(location)) {
            newRequest = request.newBuilder()
                .addHeader(paramName!!, apiKeyValue!!)
                .build()
        } else if ("cookie".equals(location)) {
            newRequest = request.newBuilder()
                .addHeader("Cookie", String.format("%s=%s", paramName, apiKeyValue))
                .build()
        } else {
            newRequest = request
        }

        return chain.proceed(newRequest)
    }
}
