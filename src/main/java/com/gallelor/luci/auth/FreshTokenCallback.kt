/*
 * Turns AppAuth's fresh-token callback into a coroutine result: a non-null exception is thrown at
 * the suspension point, otherwise the access token, possibly null, is returned.
 */
package com.gallelor.luci.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException

internal class FreshTokenCallback(
    private val continuation: Continuation<String?>
) : AuthState.AuthStateAction {
    override fun execute(accessToken: String?, idToken: String?, exception: AuthorizationException?) {
        if (exception != null)
            continuation.resumeWithException(exception)
        else
            continuation.resume(accessToken)
    }
}
