/*
 * Models the login flow as states, each mapping an incoming action to the next state. The usual
 * path runs from unauthenticated, to processing credentials after BeginLogIn, to token exchange
 * after RetrieveToken, to authenticated after LogIn, and back to unauthenticated on LogOut. Error
 * moves every state except the authenticated and error states into an error state, and any action
 * a state does not handle returns that same instance. The AppAuth object from BeginLogIn is
 * carried forward and updated in place, and the saved Bundle passes through unchanged.
 */
package com.gallelor.luci.state.auth

import android.os.Bundle

import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State

sealed class AuthState : State {
    class UnauthenticatedState(val savedState: Bundle?) : AuthState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is AuthActions.BeginLogIn -> ProcessCredentials(
                    persistedAuthState = action.authState,
                    username = action.username,
                    password = action.password,
                    savedState = savedState
                )
                is AuthActions.Error -> ErrorState(action.title, action.message)
                is AuthActions.RejectCredentials -> IncorrectCredentialsState(savedState)
                else -> this
            }
        }
    }

    /**
     * Allows a retry with new credentials; a further RejectCredentials is ignored, since no branch
     * handles it here.
     */
    class IncorrectCredentialsState(val savedState: Bundle?) : AuthState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is AuthActions.BeginLogIn -> ProcessCredentials(
                    persistedAuthState = action.authState,
                    username = action.username,
                    password = action.password,
                    savedState = savedState
                )
                is AuthActions.Error -> ErrorState(action.title, action.message)
                else -> this
            }
        }
    }

    class ProcessCredentials(
        val persistedAuthState: net.openid.appauth.AuthState,
        val username: String,
        val password: String,
        val savedState: Bundle?,
    ) : AuthState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is AuthActions.RetrieveToken -> {
                    // Folds the authorization response into the same AppAuth object, with no
                    // exception, so later states see it.
                    persistedAuthState.update(action.response, null)
                    ExchangeTokenState(persistedAuthState, savedState)
                }
                is AuthActions.RejectCredentials -> IncorrectCredentialsState(savedState)
                is AuthActions.Error -> ErrorState(action.title, action.message)
                else -> this
            }
        }
    }

    class ExchangeTokenState(val persistedAuthState: net.openid.appauth.AuthState, val savedState: Bundle?) : AuthState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is AuthActions.LogIn -> {
                    // Same in-place update, now with the token response, before the flow counts as
                    // authenticated.
                    persistedAuthState.update(action.tokenResponse, null)
                    AuthenticatedState(persistedAuthState, savedState)
                }
                is AuthActions.Error -> ErrorState(action.title, action.message)
                else -> this
            }
        }
    }

    class ErrorState(val title: String, val message: String) : AuthState() {
        /**
         * Always a fresh unauthenticated state with no Bundle, so dismissing an error drops
         * whatever saved state the failed step held.
         */
        val previousState: AuthState = UnauthenticatedState(null)
        override fun applyAction(action: Actions): State {
            return if (action is AuthActions.DismissError) {
                previousState
            } else {
                this
            }
        }
    }

    class AuthenticatedState(val persistedAuthState: net.openid.appauth.AuthState, val savedState: Bundle?) : AuthState() {
        override fun applyAction(action: Actions): State {
            // Only LogOut leaves this state; an Error action has no effect here.
            return if (action is AuthActions.LogOut) {
                UnauthenticatedState(savedState)
            } else {
                this
            }
        }
    }
}
