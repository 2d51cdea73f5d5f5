/*
 * Fetches Facebook page data through the Graph API and parses the raw JSON with Moshi adapters
 * built once in the constructor. Each method turns the SDK's asynchronous callback into a suspend
 * call with suspendCoroutine. It resumes with null when the response has no raw body, and
 * otherwise with the parsed object or the parse exception.
 */
package com.gallelor.luci.api

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.gallelor.luci.api.models.replyToBuy.FacebookPage
import com.gallelor.luci.api.models.replyToBuy.FacebookPagesResult
import com.squareup.moshi.Moshi
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Singleton
class FacebookGraphRequestService(moshi: Moshi) {
    private val pagesResultAdapter = moshi.adapter(FacebookPagesResult::class.java)

    private val pageAdapter = moshi.adapter(FacebookPage::class.java)

    /**
     * The request carries the SDK's current access token, and the token given here is also sent as
     * the access_token parameter.
     */
    suspend fun getPageInformation(pageId: String?, accessToken: String?): FacebookPage? = suspendCoroutine { continuation ->
        val bundle = Bundle().apply {
            putString("fields", "name,picture")
            putString("access_token", accessToken)
        }

        GraphRequest(AccessToken.getCurrentAccessToken(), "/$pageId", bundle, HttpMethod.GET, { response ->
            val json = response.rawResponse
            if (json == null) {
                continuation.resume(null)
            } else {
                // fromJson may throw on malformed JSON; the exception is passed on through the
                // continuation.
                continuation.resumeWith(runCatching { pageAdapter.fromJson(json) })
            }
        }).executeAsync()
    }

    suspend fun getPages(accessToken: String?, userId: String?): FacebookPagesResult? = suspendCoroutine { continuation ->
        val bundle = Bundle().apply {
            putString("access_token", accessToken)
            putString("fields", "name, access_token, picture")
        }

        GraphRequest(AccessToken.getCurrentAccessToken(), "/$userId/accounts", bundle, HttpMethod.GET, { response ->
            val json = response.rawResponse
            if (json == null) {
                continuation.resume(null)
            } else {
                // As in getPageInformation, a parse failure resumes the caller with the exception,
                // and fromJson may itself yield null.
                continuation.resumeWith(runCatching { pagesResultAdapter.fromJson(json) })
            }
        }).executeAsync()
    }
}
