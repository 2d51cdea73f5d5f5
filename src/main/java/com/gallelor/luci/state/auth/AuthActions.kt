/*
 * Login-flow actions fed to AuthState.applyAction: BeginLogIn carries credentials and the AppAuth
 * state to update, RetrieveToken and LogIn carry the AppAuth responses, and Error carries a title
 * and message.
 */
package com.gallelor.luci.state.auth

import com.gallelor.luci.state.interfaces.Actions

import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

sealed class AuthActions : Actions {
    class BeginLogIn(val username: String, val password: String, val authState: net.openid.appauth.AuthState) : AuthActions()
    class RetrieveToken(val response: AuthorizationResponse) : AuthActions()
    class RejectCredentials : AuthActions()
    class LogIn(val tokenResponse: TokenResponse) : AuthActions()
    class LogOut : AuthActions()
    class Error(val title: String, val message: String) : AuthActions()
    class DismissError : AuthActions()
}
