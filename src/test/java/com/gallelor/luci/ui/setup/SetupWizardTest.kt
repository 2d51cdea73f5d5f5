package com.gallelor.luci.ui.setup

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.ZeroWeightAndUpShippingRule
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.state.setup.SetupState
import com.gallelor.luci.ui.SessionApplication
import com.gallelor.luci.ui.StoreSession
import com.gallelor.luci.ui.component
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The first-run setup wizard in SetupManagerFragment with SetupViewModel against the management stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class SetupWizardTest {
    /**
     * Empty, so it finds the Compose nodes of the fragment the host shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var s: StoreSession

    @Before
    fun setUp() {
        s = StoreSession()
        // Installed after the new session exists and before any screen is created.
        SessionApplication.component = s.component()
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Reads the settings from the server, not from the session's cached live data.
     */
    private fun saved(): StoreInfo = (s.call { StoreInfoRepository(s.api, s.authStateManager).getStoreSettings() }
        as ApiResponse.Success).body

    /**
     * Lazy because s is assigned only in setUp.
     */
    private val repository by lazy { StoreInfoRepository(s.api, s.authStateManager) }
    private lateinit var viewModel: SetupViewModel

    /** The store has a rule for any weight, and the wizard opens on its first step. */
    private fun startSetup() {
        s.call { repository.setShippingRules(ShippingRules(zeroWeightAndUpShippingRule = ZeroWeightAndUpShippingRule(6.0))) }
        s.storeInfo.syncStoreInfo()
        // The first test reads this live data when completing the shipping step, so it must hold
        // the rule first.
        s.idleUntil { s.storeInfo.storeInfoLiveData.value?.shippingRules?.zeroWeightAndUpShippingRule != null }
        viewModel = SetupViewModel(s.stateMachine, repository, s.storeInfo)
        // Returns the same view model for any requested class, so the fragment uses the test's
        // instance; the cast is unchecked.
        val host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })
        // StartSetup is dispatched before the fragment is shown.
        s.stateMachine.dispatch(GlobalActions.StartSetup)
        host.show(SetupManagerFragment())
    }

    @Test
    fun aTenantThatTakesCardsThroughProPayGoesOnToCardProcessingSignUp() {
        synchronized(s.standIns.management.data) {
            s.standIns.management.data.tenantSettings = s.standIns.management.data.tenantSettings.copy(requiredPaymentProcessor = "ProPay")
        }
        // Both policies are saved before the wizard starts, so the policies step can enable NEXT
        // without typing; the signature is left empty.
        s.call { repository.setStorePolicies(returnPolicy = "Returns within 30 days", shippingPolicy = "Ships in 2 days", emailSignature = "") }
        startSetup()
        // The first two steps are completed through the view model rather than the screen.
        viewModel.completeAccountInfo()
        viewModel.completeWeightBasedShipping(s.storeInfo.storeInfoLiveData.value!!.shippingRules!!)
        s.idleUntil { s.stateMachine.state.value is SetupState.SetupStorePoliciesState }

        // Polls for up to five seconds; runCatching turns a failed assertion into false.
        compose.waitUntil(5_000) { runCatching { compose.onNodeWithText("NEXT").assertIsEnabled() }.isSuccess }
        compose.onNodeWithText("NEXT").performClick()
        s.idleUntil { s.stateMachine.state.value is SetupState.AcceptCreditCardProcessingSetup }
        compose.onNodeWithText("Continue").performClick()
        // For a ProPay tenant, Continue leads to the ProPay disclaimer.
        s.idleUntil { s.stateMachine.state.value is ProPayState.DisclaimerState }
    }

    @Test
    fun accountShippingAndPoliciesLeadAStoreWithoutCardsToItsOrders() {
        startSetup()

        // No saved policies here, so each step is passed through its NEXT button.
        compose.onNodeWithText("NEXT").performClick()
        s.idleUntil { s.stateMachine.state.value is SetupState.SetupWeightBasedShippingState }
        compose.onNodeWithText("NEXT").performClick()
        s.idleUntil { s.stateMachine.state.value is SetupState.SetupStorePoliciesState }

        // Both policies are required before going on.
        val fields = compose.onAllNodes(hasSetTextAction())
        // Each field is saved once typing rests.
        fields[0].performTextInput("Ships in 2 days")
        // Moves the main looper's clock on a second so the pending save for the first field runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With one policy typed, NEXT stays disabled.
        compose.onNodeWithText("NEXT").assertIsNotEnabled()
        fields[1].performTextInput("Returns within 30 days")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // fields[0] held the shipping policy and fields[1] the return policy, as the two server
        // reads confirm.
        s.idleUntil { saved().returnPolicy.policy == "Returns within 30 days" }
        assertEquals("Ships in 2 days", saved().shippingPolicy.policy)
        compose.waitUntil(5_000) { runCatching { compose.onNodeWithText("NEXT").assertIsEnabled() }.isSuccess }
        compose.onNodeWithText("NEXT").performClick()
        // With no required card processor, the last NEXT goes on to loading orders.
        s.idleUntil { s.stateMachine.state.value is OrdersState.LoadingOrdersState }
    }
}
