/*
 * Outcomes of a browser sign-in. Success parses the final redirect URL into an AppAuth response,
 * and FailureWithError parses it into an exception, both when the object is built.
 */
package com.gallelor.luci.model.auth

import android.net.Uri

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse

/**
 * Wrapper for possible results of user authentication.
 */
sealed class AuthenticationResponse {
    /**
     * The builder ties the response to this request, so it must be the request that started the
     * flow.
     */
    class Success(finalUrl: String, authorizationRequest: AuthorizationRequest) : AuthenticationResponse() {
        val authorizationResponse =
            AuthorizationResponse.Builder(authorizationRequest).fromUri(Uri.parse(finalUrl)).build()
    }

    /**
     * A failure without a specific error.
     */
    object GenericFailure : AuthenticationResponse()
    class FailureWithError(failureUrl: String) : AuthenticationResponse() {
        val authorizationException = AuthorizationException.fromOAuthRedirect(Uri.parse(failureUrl))
    }
}
