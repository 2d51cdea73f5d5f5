/*
 * Drives the ProPay sign-up through one StateMachine by dispatching actions and casting each
 * resulting state to the class the step should reach, so a wrong transition fails as a
 * ClassCastException before any assertion. Every test starts from the @Before method, which loads
 * an empty orders list and dispatches GoToProPaySignUp with that orders state, so the flow holds
 * it as the screen to go back to. The tests cover four paths. One is the full walk, with fees from
 * the terms and the entered addresses carried into checkout. The others are the route that skips
 * the card reader choice, Back and Cancel, and showing a pending application's status.
 */
package com.gallelor.luci.state

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.gallelor.luci.api.models.body.ProPayInformation
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.propay.TermsAndConditions
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.propay.ProPayActions
import com.gallelor.luci.state.propay.ProPayState
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ProPay sign-up steps driven through the app's StateMachine, entered from the orders list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProPaySignUpFlowTest {
    /**
     * Built per test instance, and JUnit makes a new instance for each test, so no state carries
     * from one test to the next.
     */
    private val stateMachine = StateMachine(FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext()))
    /**
     * A getter rather than a stored value: each read returns the state current after the latest
     * dispatch.
     */
    private val state get() = stateMachine.state.value
    /**
     * The fee schedule handed to SignUpFeesTermsConditions; the tests expect its 49.0 reader price
     * and 35.0 setup fee to reach the reader choice and checkout states.
     */
    private val terms = TermsAndConditions(
        termsAndConditionsUrl = "https://docs.example/terms", cardReaderPercentage = 0.0275,
        manualCardEntryPercentage = 0.035, manualCardEntryFeeDollar = 0.15, chargebackFeeDollar = 15.0,
        achRejectionFeeDollar = 25.0, accountSetUpFeeDollar = 35.0, perCardReaderDeviceFeeDollar = 49.0,
        achOutFeeDollar = 0.35, flashFundsDepositsPercentage = 0.015
    )
    /**
     * Given as the mailing address at sign-up; checkout must return it as the shipping address,
     * and a copy with another line1 serves as billing.
     */
    private val home = Address(line1 = "1 Main St", city = "Springfield", state = "IL", zip = "62701")
    private lateinit var ordersList: OrdersState

    @Before
    fun startOnTheOrdersList() {
        // An empty list with zero totals still yields an OrdersState, which the next line casts.
        stateMachine.dispatch(OrdersActions.LoadOrders(OrderFilter(), OrdersInfo(listOf(), 0.0, 0)))
        ordersList = state as OrdersState
        // Passing the orders state lets the disclaimer keep it as previousState, which the first
        // test checks and Cancel returns to.
        stateMachine.dispatch(GlobalActions.GoToProPaySignUp(ordersList))
    }

    @Test
    fun signUpWalksEveryStepToCompletion() {
        // After setup the flow sits on the disclaimer, holding the very same orders-list instance.
        assertSame(ordersList, (state as ProPayState.DisclaimerState).previousState)

        // Asking to add personal details first enters a loading state; the SignUp dispatch that
        // follows supplies the loaded information.
        stateMachine.dispatch(ProPayActions.AddInformationAboutMe())
        assertTrue(state is ProPayState.LoadingAboutMeState)
        stateMachine.dispatch(ProPayActions.SignUp(ProPayInformation(firstName = "Jane", mailingAddress = home)))
        // SetProPayInformation replaces the draft; the last name appears only here, so seeing it
        // in AboutMeState shows the replacement took effect.
        stateMachine.dispatch(ProPayActions.SetProPayInformation(ProPayInformation(firstName = "Jane", lastName = "Smith", mailingAddress = home)))
        assertEquals("Smith", (state as ProPayState.AboutMeState).proPayInformation.lastName)

        // Each step action advances with a step number: ownership is 2, business information 3,
        // and after bank account and contact info the estimated sales screen is 5 of TOTAL_STEPS.
        stateMachine.dispatch(ProPayActions.OwnershipInformation())
        assertEquals(2, (state as ProPayState.OwnershipSetState).step)
        stateMachine.dispatch(ProPayActions.AddBusinessInformation())
        assertEquals(3, (state as ProPayState.BusinessInformationState).currentStep)
        stateMachine.dispatch(ProPayActions.AddBankAccount())
        stateMachine.dispatch(ProPayActions.SubmitContactInfo())
        val sales = state as ProPayState.EstimatedSalesState
        assertEquals(5, sales.currentStep)
        assertEquals(ProPayState.TOTAL_STEPS, sales.totalSteps)

        // Terms, then agreement, lead to the reader choice, whose price must equal
        // perCardReaderDeviceFeeDollar (49.0); a delta of 0.0 demands an exact match.
        stateMachine.dispatch(ProPayActions.SignUpFeesTermsConditions(terms))
        stateMachine.dispatch(ProPayActions.AgreeToTerms)
        assertEquals(49.0, (state as ProPayState.CreditCardReaderChoiceState).price, 0.0)
        stateMachine.dispatch(ProPayActions.PurchaseReader(true))
        stateMachine.dispatch(ProPayActions.ContinueToPurchase(null))

        // Unticking same-as-shipping before setting billing keeps the two apart: checkout then
        // holds home as shipping and the Oak Ave copy as billing.
        stateMachine.dispatch(ProPayActions.SetBillingSameAsShipping(false))
        stateMachine.dispatch(ProPayActions.SetBillingAddress(home.copy(line1 = "2 Oak Ave")))
        val checkout = state as ProPayState.ApplicationCheckoutState
        // Both fees come from the terms: setup 35.0 from accountSetUpFeeDollar and reader 49.0
        // from perCardReaderDeviceFeeDollar.
        assertEquals(35.0, checkout.setupFee, 0.0)
        assertEquals(49.0, checkout.cardReaderFee, 0.0)
        assertEquals(home, checkout.shippingAddress)
        assertFalse(checkout.sameAsShipping)
        assertEquals("2 Oak Ave", checkout.billingAddress?.line1)
        // The last name set during the about-me step survives all later steps into checkout.
        assertEquals("Smith", checkout.proPayInformation.lastName)

        // 84.0 equals the setup fee plus the reader fee (35.0 + 49.0); only the URL is checked on
        // the finalize state.
        stateMachine.dispatch(ProPayActions.CompleteApplicationCheckout("https://pay.example/form", 84.0))
        assertEquals("https://pay.example/form", (state as ProPayState.FinalizeApplicationCheckoutState).url)
        stateMachine.dispatch(ProPayActions.FinishCheckingOutApplication())
        assertTrue(state is ProPayState.CompletionState)
        // Finishing leaves the flow for a fresh orders load, not for the saved orders state.
        stateMachine.dispatch(ProPayActions.CompleteSignup())
        assertTrue(state is OrdersState.LoadingOrdersState)
    }

    @Test
    fun skippingTheReaderChoiceChargesNoReader() {
        // Starting with no information at all still lets every step action advance.
        stateMachine.dispatch(ProPayActions.SignUp(null))
        stateMachine.dispatch(ProPayActions.OwnershipInformation())
        stateMachine.dispatch(ProPayActions.AddBusinessInformation())
        stateMachine.dispatch(ProPayActions.AddBankAccount())
        stateMachine.dispatch(ProPayActions.SubmitContactInfo())
        stateMachine.dispatch(ProPayActions.SignUpFeesTermsConditions(terms))
        // Skipping the card choice goes from terms straight to checkout; with no reader ordered
        // the device quantity is 0 and the reader fee 0.0, although the terms carry a 49.0 reader
        // price.
        stateMachine.dispatch(ProPayActions.AgreeToTermsSkippingCardChoice(null))

        val checkout = state as ProPayState.ApplicationCheckoutState
        assertEquals(0, checkout.proPayInformation.deviceQuantity)
        assertEquals(0.0, checkout.cardReaderFee, 0.0)
    }

    @Test
    fun backKeepsWhatWasEnteredAndCancelLeavesTheFlow() {
        stateMachine.dispatch(ProPayActions.SignUp(ProPayInformation(firstName = "Jane")))
        stateMachine.dispatch(ProPayActions.OwnershipInformation())
        // The title is set on the ownership step, after the about-me step.
        stateMachine.dispatch(ProPayActions.SetProPayInformation(ProPayInformation(firstName = "Jane", yourTitle = "Owner")))

        // Going back must carry the edited information, so the about-me state shows the title set
        // a step later.
        stateMachine.dispatch(ProPayActions.Back())
        assertEquals("Owner", (state as ProPayState.AboutMeState).proPayInformation.yourTitle)

        // Cancel from the about-me step returns the exact orders state captured in setup.
        stateMachine.dispatch(ProPayActions.Cancel())
        assertSame(ordersList, state)
    }

    @Test
    fun aSubmittedApplicationShowsItsStatus() {
        // ApplicationPending is dispatched straight from the disclaimer, and the pending state
        // must show the status it was given.
        stateMachine.dispatch(ProPayActions.ApplicationPending(ProPayStatus.PENDING))

        assertEquals(ProPayStatus.PENDING, (state as ProPayState.ApplicationPendingState).status)
    }
}
