package com.gallelor.luci.ui.propay

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.SessionApplication
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.component
import com.gallelor.luci.ui.login.AuthViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ProPay sign-up wizard in ProPayManagerFragment with ProPayViewModel against the management stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class ProPaySignUpScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var s: StoreSession

    @Before
    fun setUp() {
        s = StoreSession()
        SessionApplication.component = s.component()
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun signingUpStartsFromTheOwnersDetailsOnTheServerAndBackLeavesThem() {
        val viewModel = ProPayViewModel(s.stateMachine, ProPayRepository(s.api, s.authStateManager), s.storeInfo)
        val auth = AuthViewModel(s.context, s.authentication(s.authStateManager), s.authStateManager, s.authConfig(), s.storeInfo, s.stateMachine)
        val host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                (if (modelClass == AuthViewModel::class.java) auth else viewModel) as T
        })
        s.stateMachine.dispatch(GlobalActions.GoToProPaySignUp(OrdersState.LoadingOrdersState()))
        host.show(ProPayManagerFragment())

        compose.onNodeWithText("SIGN UP NOW").performClick()
        s.idleUntil { s.stateMachine.state.value is ProPayState.AboutMeState }
        val aboutMe = (s.stateMachine.state.value as ProPayState.AboutMeState).proPayInformation
        assertEquals("Store", aboutMe.firstName)
        assertEquals("Owner", aboutMe.lastName)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Owner").fetchSemanticsNodes().isNotEmpty() }

        viewModel.back()
        s.idleUntil { s.stateMachine.state.value !is ProPayState.AboutMeState }
        assertTrue(s.stateMachine.state.value is ProPayState.DisclaimerState)
    }
}
