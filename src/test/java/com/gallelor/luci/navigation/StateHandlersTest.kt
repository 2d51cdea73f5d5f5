/*
 * Places the app's real navigation graph in a HostActivity whose screens are plain fragments, then
 * drives the state handlers through a StoreSession. AuthStateHandler receives AuthViewModel states
 * through observeForever. ProPayStateHandler is handed the state machine's state after dispatches.
 * StateHandlerManager is built to check the destinations it reports. Assertions read
 * navController.currentDestination, the errors the handlers report into the list, and the view
 * model or state machine state after back or dismiss.
 */
package com.gallelor.luci.navigation

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.databinding.MainActivityBinding
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.applyAction
import com.gallelor.luci.state.auth.AuthActions
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.login.AuthViewModel
import com.gallelor.luci.ui.propay.ProPayViewModel
import com.gallelor.wayroo.R
import net.openid.appauth.AuthorizationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The state handlers moving the app's navigation graph (its screens blank) as the states change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateHandlersTest {

    /** MainActivity's layout, hosting the app's graph. */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className)
                    else Fragment()
            }
            setTheme(R.style.Theme_Luci)
            super.onCreate(savedInstanceState)
            // The content view is set after super.onCreate, and the nav host fragment in
            // MainActivity's layout is the one fragment the factory keeps real.
            setContentView(MainActivityBinding.inflate(layoutInflater).root)
        }
    }

    private val session = StoreSession()
    /**
     * setup() carries the activity through resume, so the nav host is attached and its
     * navController can be read on the next line.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val navController: NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    /**
     * Every handler gets errors::add, so each CommonErrors it reports lands here for the tests to
     * inspect.
     */
    private val errors = mutableListOf<CommonErrors>()

    @After
    fun tearDown() = session.stop()

    @Test
    fun signingOutLeadsToLoginAndSigningInLeavesIt() {
        // Removing AUTH_STATE before the manager is built makes it start with no session.
        session.preferences.edit().remove("AUTH_STATE").commit()
        val signedOut = AuthStateManager(session.preferences, AuthorizationService(session.context), session.moshi)
        val viewModel = AuthViewModel(
            session.context, session.authentication(signedOut), signedOut, session.authConfig(), session.storeInfo,
            session.stateMachine,
        )
        val handler = AuthStateHandler(navController, viewModel, errors::add, session.storeInfo, session.storeConfiguration)
        viewModel.mutableState.observeForever(handler::handleState)

        // Leaves the login start destination first, so the move back to login that follows can be
        // seen.
        navController.navigate(R.id.action_toMainNav)
        viewModel.mutableState.value = AuthState.UnauthenticatedState(null)
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)

        // A real sign-in against the session's server, waited on until the view model reaches
        // AuthenticatedState, after which the handler has to show orders.
        viewModel.startLoginFlow(StoreSession.USER, StoreSession.PASSWORD)
        session.idleUntil { viewModel.mutableState.value is AuthState.AuthenticatedState }
        assertEquals(R.id.ordersFragment, navController.currentDestination?.id)

        // A failed sign-in shows its dialog; dismissing it returns to signing in.
        viewModel.mutableState.value = AuthState.UnauthenticatedState(null)
        viewModel.mutableState.applyAction(AuthActions.Error("Sign-in failed", "Try again"))
        // single() also checks that exactly one error has been reported so far.
        val error = errors.single() as CommonErrors.SimpleError
        assertEquals("Sign-in failed" to "Try again", error.title to error.body)
        error.onDismiss()
        assertTrue(viewModel.mutableState.value is AuthState.UnauthenticatedState)
    }

    @Test
    fun proPaySignUpOpensTheManagerWhichTakesBack() {
        val viewModel = ProPayViewModel(session.stateMachine, ProPayRepository(session.api, session.authStateManager), session.storeInfo)
        val handler = ProPayStateHandler(navController, viewModel, errors::add)
        navController.navigate(R.id.action_toMainNav)
        // Before any ProPay state exists, this handler does not take the back press.
        assertFalse(handler.handleBack())

        // An orders state is loaded first, so GoToProPaySignUp has a state to carry and return to.
        // The handler is called directly rather than observing.
        session.stateMachine.dispatch(OrdersActions.LoadOrders(OrderFilter(), OrdersInfo(listOf(), 0.0, 0)))
        session.stateMachine.dispatch(GlobalActions.GoToProPaySignUp(session.stateMachine.state.value))
        handler.handleState(session.stateMachine.state.value)
        assertEquals(R.id.proPayManagerFragment, navController.currentDestination?.id)

        // Back is now taken, and it must return the state machine to the orders state.
        assertTrue(handler.handleBack())
        assertTrue(session.stateMachine.state.value is OrdersState)
    }

    @Test
    fun theManagerPassesOnEachNewDestination() {
        val destinations = mutableListOf<NavDestination>()
        // The manager is not kept; only the destination callback it is given is checked.
        StateHandlerManager(
            ViewModelProvider(activity), navController, session.storeInfo, session.stateMachine,
            session.storeConfiguration, { destinations.add(it) }, errors::add,
        )
        navController.navigate(R.id.action_toMainNav)
        // loginFragment comes first because a NavController listener added while a destination is
        // current is called at once with that destination. The action then adds ordersFragment.
        assertEquals(listOf(R.id.loginFragment, R.id.ordersFragment), destinations.map { it.id })
    }
}
