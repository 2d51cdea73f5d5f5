/*
 * Exercises the login and password reset screens in Robolectric against an AuthViewModel built
 * from a StoreSession, starting with no saved auth state. Sign-in fills the email and password
 * fields and clicks the button. The tests then wait on the view model's state: either
 * authenticated with the auth state persisted, or incorrect credentials with a snackbar message.
 * The reset screen keeps its button disabled until the email is valid, then records exactly one
 * reset request for the session's user.
 */
package com.gallelor.luci.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.ui.ScreenHostActivity
import com.gallelor.luci.ui.StoreSession
import com.gallelor.wayroo.R
import net.openid.appauth.AuthorizationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Signing in on the login screen and asking for a password reset on the reset screen, with the login view model,
 * against the identity stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private lateinit var session: StoreSession
    private lateinit var viewModel: AuthViewModel
    private lateinit var host: ScreenHostActivity

    @Before
    fun setUp() {
        session = StoreSession()
        // The app starts signed out.
        session.preferences.edit().remove("AUTH_STATE").commit()
        // The saved auth state was removed with commit, which writes synchronously, so this
        // manager starts with nothing saved. The same manager goes to both the authentication
        // object and the view model, so both share one auth state.
        val signedOut = AuthStateManager(session.preferences, AuthorizationService(session.context), session.moshi)
        host = session.host(viewModelFactory {
            initializer {
                AuthViewModel(
                    session.context, session.authentication(signedOut), signedOut, session.authConfig(),
                    session.storeInfo, session.stateMachine,
                )
            }
        })
        viewModel = androidx.lifecycle.ViewModelProvider(host)[AuthViewModel::class.java]
    }

    @After
    fun tearDown() = session.stop()

    private fun signIn(password: String): View {
        val view = host.show(LoginFragment()).requireView()
        // The user's address is padded with a space on each side; the successful sign-in test
        // shows the screen accepts it as typed.
        view.findViewById<EditText>(R.id.email).setText(" ${StoreSession.USER} ")
        view.findViewById<EditText>(R.id.password).setText(password)
        view.findViewById<View>(R.id.button).performClick()
        return view
    }

    @Test
    fun loginScreenSignsInAndKeepsTheSession() {
        assertTrue(viewModel.mutableState.value is AuthState.UnauthenticatedState)
        signIn(StoreSession.PASSWORD)
        session.idleUntil { viewModel.mutableState.value is AuthState.AuthenticatedState }
        // Signing in writes the auth state back under the key cleared in setUp.
        assertNotNull(session.preferences.getString("AUTH_STATE", null))
    }

    @Test
    fun wrongPasswordIsToldOnTheLoginScreen() {
        val view = signIn("not-the-password")
        session.idleUntil { viewModel.mutableState.value is AuthState.IncorrectCredentialsState }
        // The snackbar is looked up from the root view, since it is not inside the fragment's own
        // layout.
        val message = view.rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(session.context.getString(R.string.invalid_credentials), message.text.toString())
    }

    @Test
    fun passwordResetIsSentOnlyForAValidEmail() {
        val view = host.show(PasswordResetFragment()).requireView()
        val email = view.findViewById<EditText>(R.id.email)
        val button = view.findViewById<View>(R.id.button)

        email.setText("owner@")
        // With nothing after the @, the button stays disabled and the error text is set on the
        // field itself.
        assertFalse(button.isEnabled)
        assertEquals(session.context.getString(R.string.entervalidemail), email.error)

        email.setText(StoreSession.USER)
        button.performClick()
        session.idleUntil { session.standIns.identity.passwordResetEmails.isNotEmpty() }
        // Exactly one request is recorded, for the user's address, and a dialog is left showing.
        assertEquals(listOf(StoreSession.USER), session.standIns.identity.passwordResetEmails)
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }
}
