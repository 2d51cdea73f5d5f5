/*
 * Signs a user in by submitting credentials straight to the issuer's login form, then following
 * the page's refresh target to reach an authorization result. `authenticate` builds an AppAuth
 * authorization request from the state's service configuration and the client settings. It copies
 * that request's query values into a ReturnUrl and posts it with the username, password and device
 * token. It then reads the refresh target from the returned HTML and GETs it with the login
 * response's cookies. The URL of the last request decides between failure with the error URL and
 * success carrying the authorization request.
 */
package com.gallelor.luci.api

import android.net.Uri
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.executeAsync
import com.gallelor.luci.model.EndpointManager
import com.gallelor.luci.model.auth.AuthenticationResponse
import javax.inject.Inject
import javax.inject.Singleton
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.ResponseTypeValues
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

@Singleton
class AuthenticationRepository @Inject constructor(
    val httpClient: OkHttpClient,
    val authConfig: AuthorizationConfig,
    endpointManager: EndpointManager,
) {

    /**
     * Parsed once at construction; both the login POST and the follow-up GET are built from this
     * issuer address.
     */
    val baseUrl = Uri.parse(endpointManager.issuerEndpoint())

    /**
     * Authenticates the user with the provided credentials and payload
     */
    suspend fun authenticate(
        username: String,
        password: String,
        deviceToken: String,
        state: AuthState,
    ): AuthenticationResponse {
        // The `!!` below throws if the state has no service configuration, so callers must have
        // loaded it first.
        val serviceConfig = state.authorizationServiceConfiguration

        val authRequest = AuthorizationRequest.Builder(
            serviceConfig!!,
            authConfig.client_id,
            ResponseTypeValues.CODE,
            Uri.parse(authConfig.logInRedirectUri)
        )
            .setScopes(authConfig.scopes)
            .setPrompt("login")
            .build()

        // Reading the generated URI back yields values AppAuth created, such as the code
        // challenge, nonce and state, so the ReturnUrl matches `authRequest`.
        val uri = authRequest.toUri()

        // An absent parameter becomes an empty string and is still appended as an empty value.
        val clientId = uri.getQueryParameter("client_id") ?: ""
        val codeChallengeMethod = uri.getQueryParameter("code_challenge_method") ?: ""
        val codeChallenge = uri.getQueryParameter("code_challenge") ?: ""
        val scope = uri.getQueryParameter("scope") ?: ""
        val redirectUri = uri.getQueryParameter("redirect_uri") ?: ""
        val nonce = uri.getQueryParameter("nonce") ?: ""
        val requestState = uri.getQueryParameter("state") ?: ""

        val request = Request.Builder().apply {
            // `path` replaces any path already on the issuer URI.
            url(baseUrl.buildUpon().path("account/login").toString())
            post(FormBody.Builder().apply {
                add("Username", username)
                add("Password", password)
                add(
                    "ReturnUrl",
                    Uri.parse("/connect/authorize/callback").buildUpon()
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("client_id", clientId)
                        .appendQueryParameter("code_challenge_method", codeChallengeMethod)
                        .appendQueryParameter("code_challenge", codeChallenge)
                        .appendQueryParameter("redirect_uri", redirectUri)
                        .appendQueryParameter("nonce", nonce)
                        .appendQueryParameter("state", requestState)
                        .appendQueryParameter("scope", scope)
                        .build().toString()
                )
                add("DeviceToken", deviceToken)
            }.build())
        }.build()

        val response = httpClient.newCall(request).executeAsync()
        // Any non-2xx login answer collapses into a failure without detail.
        if (!response.isSuccessful) {
            return AuthenticationResponse.GenericFailure
        }

        // The login page answers with a meta refresh whose data-url points to the next step
        val doc = response.body?.string() ?: ""
        val target =
            Jsoup.parse(doc).select("meta[http-equiv=refresh]").first()?.attr("data-url")
                ?: ""
        // A missing refresh tag or empty data-url counts as failure.
        if (target.isEmpty()) {
            return AuthenticationResponse.GenericFailure
        }

        // Each Set-Cookie value is forwarded whole as its own Cookie header.
        val cookies = response.headers("set-cookie")
        val finalRequest = Request.Builder().apply {
            url("$baseUrl$target".toHttpUrl())
            cookies.forEach {
                addHeader("Cookie", it)
            }
            get()
        }.build()

        // The status of this response is not checked; only its URL matters.
        val finalResponse = httpClient.newCall(finalRequest).executeAsync()
        val url = finalResponse.request.url.toString()

        // For example, a URL ending in `?error=access_denied` yields `FailureWithError` carrying
        // that URL.
        return if (url.contains("error")) {
            AuthenticationResponse.FailureWithError(url)
        } else {
            AuthenticationResponse.Success(url, authRequest)
        }
    }

}
