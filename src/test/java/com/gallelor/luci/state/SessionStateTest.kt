/*
 * Checks transitions that apply whatever the current state is: after an authentication error the
 * machine stays unauthenticated until Authenticate, and an error already shown is not replaced by
 * a later one. Authenticate takes a notification Bundle, with tenant, store and order ids as
 * strings, together with the signed-in user's info. The test expects it to open the notified order
 * only when both ids match that user's, and to load the orders list otherwise.
 */
package com.gallelor.luci.state

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.gallelor.luci.model.auth.UserInfo
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.orders.OrdersState
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shared transitions of every state: an ended session and signing in again, and errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionStateTest {
    private val stateMachine = StateMachine(FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext()))
    private val state get() = stateMachine.state.value
    /**
     * Tenant 3 and store 7: a notification must carry these ids, as strings, to count as this
     * store's.
     */
    private val owner = UserInfo(storeId = 7, tenantId = 3)

    @Test
    fun signingInAgainOpensTheNotifiedOrderOfThisStoreOnly() {
        stateMachine.dispatch(GlobalActions.AuthenticationError)
        // Navigation while signed out is ignored; the state stays the UnauthenticatedState object
        // itself.
        stateMachine.dispatch(GlobalActions.GoToInventory)
        assertSame(GlobalState.UnauthenticatedState, state)

        // The ids match the owner's, so the order id string "845" becomes the Int 845 of the
        // jump-to-detail state.
        stateMachine.dispatch(GlobalActions.Authenticate(notification(tenantId = "3", storeId = "7", orderId = "845"), owner))
        assertEquals(845, (state as OrdersState.GloballyJumpToOrderDetailState).orderId)

        // Signing out again so the next Authenticate starts from the unauthenticated state.
        stateMachine.dispatch(GlobalActions.AuthenticationError)
        // Store "8" differs from the owner's 7, so the notified order is not opened and the orders
        // list loads instead.
        stateMachine.dispatch(GlobalActions.Authenticate(notification(tenantId = "3", storeId = "8", orderId = "845"), owner))
        assertTrue(state is OrdersState.LoadingOrdersState)
    }

    @Test
    fun aSecondErrorKeepsTheFirstShown() {
        stateMachine.dispatch(GlobalActions.Error("Orders unavailable", "Try again later"))
        // Arrives while the first error is still shown and is dropped.
        stateMachine.dispatch(GlobalActions.Error("Customers unavailable", "Try again later"))
        assertEquals("Orders unavailable", (state as GlobalState.ErrorState).title)

        stateMachine.dispatch(GlobalActions.DismissError)
        // One dismissal clears it: the second error was never stacked on the first.
        assertTrue(state is OrdersState)
    }

    /**
     * Ids are put as strings under the keys TenantId, StoreId and OrderId; the test expects the
     * order id back as an Int.
     */
    private fun notification(tenantId: String, storeId: String, orderId: String) = Bundle().apply {
        putString("TenantId", tenantId)
        putString("StoreId", storeId)
        putString("OrderId", orderId)
    }
}
