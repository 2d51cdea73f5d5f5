/*
 * Drives a credential login through a state held in a LiveData, with one observer registered at
 * construction reacting to each state. Every state it handles either saves the session under
 * "AUTH_STATE" or, when unauthenticated, clears it. ProcessCredentials and ExchangeTokenState
 * start network steps whose outcome is fed back as actions through applyAction, and
 * AuthenticatedState hands the saved bundle and user info to the global state machine. loginResult
 * turns failure states into messages for the screen, while logout and resetPassword send their own
 * HTTP requests.
 */
package com.gallelor.luci.ui.login

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.executeAsync
import com.gallelor.luci.api.AuthenticationRepository
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.auth.AuthorizationConfig
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.model.auth.AuthenticationResponse
import com.gallelor.luci.state.applyAction
import com.gallelor.luci.state.auth.AuthActions
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import unnamed.MultiCallbackHandler
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.util.Collections

/**
 * The context serves for preferences, string resources and the AuthorizationService created on
 * each token exchange.
 */
class AuthViewModel(
    val context: Context,
    private val authenticationRepository: AuthenticationRepository,
    private val authStateManager: AuthStateManager,
    private val authorizationConfig: AuthorizationConfig,
    private val storeInfoManager: StoreInfoManager,
    val stateMachine: StateMachine
) : ViewModel() {

    /**
     * Copies every entry of the "IntentPref" preferences into a new Bundle; values of types not
     * listed, such as string sets, are dropped.
     */
    private fun retrieveSavedState(): Bundle {
        val preferences = context.getSharedPreferences("IntentPref", Context.MODE_PRIVATE)

        return Bundle().apply {
            // The value from all is used only to pick a type, and the entry is then read again
            // with the matching typed getter.
            preferences.all?.entries?.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, preferences.getString(key, null))
                    is Int -> putInt(key, preferences.getInt(key, 0))
                    is Long -> putLong(key, preferences.getLong(key, 0L))
                    is Boolean -> putBoolean(key, preferences.getBoolean(key, false))
                    is Float -> putFloat(key, preferences.getFloat(key, 0f))
                }
            }
        }
    }

    // Resume as authenticated only when the persisted session is authorized
    private val stateLiveData: MutableLiveData<State> = MutableLiveData(
        authStateManager.authState?.takeIf {
            // A session resumes as authenticated only with no stored exception and at least one
            // token; for example, a session holding just an ID token still qualifies.
            it.authorizationException == null && (it.accessToken != null || it.idToken != null)
        }?.let { persistedAuthState ->
            AuthState.AuthenticatedState(authStateManager.authState!!, retrieveSavedState())
        } ?: AuthState.UnauthenticatedState(retrieveSavedState())
    )

    /**
     * This is the same object as stateLiveData, so a value set through it reaches the observer in
     * init.
     */
    val mutableState: MutableLiveData<State> = stateLiveData

    /**
     * Failed logins, with the message to show: wrong credentials or an error of the identity
     * server.
     */
    val loginResult: LiveData<Result<Unit>> = MediatorLiveData<Result<Unit>>().apply {
        // States not listed leave the value untouched, so an earlier failure stays until another
        // failure replaces it.
        addSource(stateLiveData) { state ->
            when (state) {
                is AuthState.IncorrectCredentialsState -> value = Result.failure(Exception(context.getString(R.string.invalid_credentials)))
                is AuthState.ErrorState -> value = Result.failure(Exception(state.message))
            }
        }
    }

    /**
     * Read once at construction; if store info has not loaded by then it stays null, and
     * authenticate receives an empty string.
     */
    private val storeId = (storeInfoManager.storeInfoLiveData.value as? StoreInfo)?.pushNotificationToken

    init {
        // observeForever has no lifecycle owner and delivers the current value on registration, so
        // the initial state is handled here during construction.
        mutableState.observeForever { state ->
            when (state) {
                is AuthState.UnauthenticatedState -> {
                    // Reaching this state drops the user info and removes the saved session from
                    // both preferences and memory.
                    authStateManager.userInfo = null
                    with(authStateManager) {
                        preferences.edit().remove("AUTH_STATE").apply()
                        authState = null
                    }
                }

                is AuthState.ProcessCredentials -> {
                    val persistedAuthState = state.persistedAuthState

                    with(authStateManager) {
                        // The session is persisted before the request starts, so it is already
                        // stored while the credentials are checked.
                        preferences.edit().putString("AUTH_STATE", moshiAdapter.toJson(persistedAuthState)).apply()
                        authState = persistedAuthState
                    }

                    viewModelScope.launch {
                        val username = state.username
                        val password = state.password
                        val authState = state.persistedAuthState
                        // Runs in viewModelScope, so the request is cancelled if the view model is
                        // cleared before it finishes.
                        val authenticateResponse =
                            authenticationRepository.authenticate(username, password, storeId ?: "", authState)

                        when (authenticateResponse) {
                            is AuthenticationResponse.Success -> {
                                handleAuthResponse(authenticateResponse.authorizationResponse, null)
                                // The push token is persisted only after a successful
                                // authentication.
                                if (storeId != null) {
                                    storeInfoManager.persistPushNotificationToken(storeId)
                                }
                            }

                            is AuthenticationResponse.FailureWithError -> {
                                // On FailureWithError, an Error action is applied first and then
                                // RejectCredentials; GenericFailure applies only
                                // RejectCredentials.
                                handleAuthResponse(null, authenticateResponse.authorizationException)
                                stateLiveData.applyAction(AuthActions.RejectCredentials())
                            }

                            is AuthenticationResponse.GenericFailure -> {
                                stateLiveData.applyAction(AuthActions.RejectCredentials())
                            }
                        }
                    }
                }

                is AuthState.ExchangeTokenState -> {
                    val persistedAuthState = state.persistedAuthState

                    with(authStateManager) {
                        preferences.edit().putString("AUTH_STATE", moshiAdapter.toJson(persistedAuthState)).apply()
                        authState = persistedAuthState
                    }

                    val authorizationService = AuthorizationService(context)
                    // Without a last authorization response no token request is made and the state
                    // stays as it is.
                    state.persistedAuthState.lastAuthorizationResponse?.run {
                        authorizationService.performTokenRequest(
                            this.createTokenExchangeRequest(Collections.emptyMap())
                        ) { tokenResponse, exception ->
                            // Record the token exchange result on the stored session
                            authStateManager.authState?.update(tokenResponse, exception)
                            // Login completes only with tokens and no exception.
                            if (exception == null && tokenResponse != null) {
                                // LogIn carries the token response; the session updated just above
                                // remains the stored authState.
                                stateLiveData.applyAction(AuthActions.LogIn(tokenResponse))
                            } else {
                                stateLiveData.applyAction(
                                    AuthActions.Error(
                                        context.getString(R.string.login_auth_error_title),
                                        exception?.localizedMessage ?: context.getString(R.string.login_error_body)
                                    )
                                )
                            }
                        }
                    }
                }

                is AuthState.AuthenticatedState -> {
                    val persistedAuthState = state.persistedAuthState

                    with(authStateManager) {
                        preferences.edit().putString("AUTH_STATE", moshiAdapter.toJson(persistedAuthState)).apply()
                        authState = persistedAuthState
                    }
                    // Saving the push token here also happens when a persisted session resumes at
                    // construction, not only after a fresh login.
                    val storeId = storeId
                    if (storeId != null) {
                        storeInfoManager.persistPushNotificationToken(storeId)
                    }
                    // User info is read before dispatching, so the global state receives whatever
                    // the auth manager holds at this moment.
                    val userInfo = authStateManager.getUserInfo()
                    stateMachine.dispatch(
                        GlobalActions.Authenticate(state.savedState, userInfo)
                    )
                }
            }
        }
    }

    private fun handleAuthResponse(
        response: AuthorizationResponse?,
        exception: AuthorizationException?
    ) {
        // Both a response and no exception are needed to go on; otherwise the error text falls
        // back to the generic body when the exception has no message.
        if (response != null && exception == null) {
            stateLiveData.applyAction(AuthActions.RetrieveToken(response))
        } else {
            stateLiveData.applyAction(AuthActions.Error(
                    context.getString(R.string.login_auth_error_title),
                    exception?.localizedMessage ?: context.getString(R.string.login_error_body)
                )
            )
        }
    }

    /**
     * Reads the identity server's configuration, then begins the login with the credentials.
     */
    fun startLoginFlow(email: String, password: String) {
        // fetchFromIssuer loads the issuer's discovery configuration asynchronously and passes the
        // result, with this view model and the credentials, to the handler.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(authorizationConfig.issuer), MultiCallbackHandler(this, email, password))
    }

    /**
     * Leaves the error state once its dialog is dismissed.
     */
    fun dismissError() {
        stateLiveData.applyAction(AuthActions.DismissError())
    }

    fun logout() {
        // Requires a stored session with a service configuration; both are asserted non-null, so
        // calling this while logged out throws.
        val authState = authStateManager.authState!!

        viewModelScope.launch {
            // Builds the end-session URL from the stored configuration, the current ID token as
            // hint and the repository's post-logout redirect.
            val endSessionUrl = EndSessionRequest.Builder(authState.authorizationServiceConfiguration!!)
                .setIdTokenHint(authState.idToken)
                .setPostLogoutRedirectUri(Uri.parse(authenticationRepository.authConfig.logOutRedirectUri))
                .build()
                .toUri()
                .toString()
            // The end-session request goes through the repository's HTTP client, and LogOut is
            // applied only after the call returns.
            authenticationRepository.httpClient.newCall(
                Request.Builder()
                    .url(endSessionUrl.toHttpUrl())
                    .get()
                    .build()
            ).executeAsync()
            stateLiveData.applyAction(AuthActions.LogOut())
        }
    }

    fun resetPassword(context: Context, email: String) {
        // The request runs in the background while the dialog below is shown at once, without
        // waiting for the response.
        viewModelScope.launch {
            // Don't care about the result -- user gets the same message either way
            authenticationRepository.httpClient.newCall(
                Request.Builder()
                    .url(
                        authenticationRepository.baseUrl
                            .buildUpon()
                            .path("Account/SendPasswordResetEmail").toString()
                    )
                    .post(
                        FormBody.Builder()
                            .add("userEmail", email)
                            .build()
                    )
                    .build()
            ).executeAsync()
        }
        // The dialog uses the context passed in, which must be able to show a dialog, rather than
        // the view model's stored context.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.reset_password_title)
            .setMessage(R.string.reset_password_body)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }
}
