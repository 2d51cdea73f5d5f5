package com.gallelor.luci.ui.login

import android.app.Application
import androidx.appcompat.app.AlertDialog
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.ui.StoreSession
import net.openid.appauth.AuthorizationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Signing in and asking for a password reset through the login view model against the identity stand-in (the login
 * and reset screens themselves wait for the app's start to be in the build).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthViewModelTest {
    private lateinit var session: StoreSession
    private lateinit var viewModel: AuthViewModel

    @Before
    fun setUp() {
        session = StoreSession()
        // The app starts signed out.
        session.preferences.edit().remove("AUTH_STATE").commit()
        val signedOut = AuthStateManager(session.preferences, AuthorizationService(session.context), session.moshi)
        viewModel = AuthViewModel(
            session.context, session.authentication(signedOut), signedOut, session.authConfig(), session.storeInfo,
            session.stateMachine,
        )
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun loginExchangesTheCodeForTokensAndKeepsTheSession() {
        assertTrue(viewModel.mutableState.value is AuthState.UnauthenticatedState)
        viewModel.startLoginFlow(StoreSession.USER, StoreSession.PASSWORD)
        session.idleUntil { viewModel.mutableState.value is AuthState.AuthenticatedState }
        assertNotNull(session.preferences.getString("AUTH_STATE", null))
    }

    @Test
    fun wrongPasswordIsRejected() {
        viewModel.startLoginFlow(StoreSession.USER, "not-the-password")
        session.idleUntil { viewModel.mutableState.value is AuthState.IncorrectCredentialsState }
    }

    @Test
    fun passwordResetMailIsRequestedAndTheUserIsTold() {
        val host = session.host(androidx.lifecycle.viewmodel.viewModelFactory { })
        viewModel.resetPassword(host, StoreSession.USER)
        session.idleUntil { session.standIns.identity.passwordResetEmails.isNotEmpty() }
        assertEquals(listOf(StoreSession.USER), session.standIns.identity.passwordResetEmails)
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }
}
