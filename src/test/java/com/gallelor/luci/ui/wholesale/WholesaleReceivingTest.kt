package com.gallelor.luci.ui.wholesale

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.receiving.Adjustment
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.wholesale.WholesaleState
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Receiving a supplier's order in WholesaleManagerFragment with WholesaleViewModel against the management stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionApplication::class)
class WholesaleReceivingTest {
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
     * single() fails the test unless the order has exactly one combined item, as each order built
     * here does.
     */
    private fun received(order: WholesaleOrder) =
        (s.call { s.receiving.getWholesaleOrderById(order.id) } as ApiResponse.Success).body.combinedItems.single().quantityRecd

    @Test
    fun receivingAllOfAnOrderAsksFirstAndSavesOnlyWhenConfirmed() {
        // Positional msrp of 20.0 and wholesale cost of 8.0.
        val mug = s.standIns.management.addProduct("MUG-1", "Blue mug", 20.0, 8.0)
        // An order of three mugs, none received yet.
        val order = s.standIns.management.addWholesaleOrder("W-100", mapOf(mug.id to 3))
        val viewModel = WholesaleViewModel(s.stateMachine, s.receiving, s.storeConfiguration)
        // Returns the test's view model for any requested class; the cast is unchecked.
        val host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })
        s.stateMachine.dispatch(GlobalActions.GoToWholesale)
        val screen = host.show(WholesaleManagerFragment())
        // Waits up to ten seconds for the order's row to appear.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Order W-100").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Order W-100").performClick()
        s.idleUntil { s.stateMachine.state.value is WholesaleState.SelectedOrderState }

        compose.onNodeWithTag("button:receive_all").performClick()
        // Saving after receive all asks for confirmation before anything is saved.
        compose.onNodeWithTag("button:save").performClick()
        s.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Cancelling the "complete order?" question keeps the order as it was.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // After cancelling, the screen stays on the selected order.
        s.idleUntil { s.stateMachine.state.value is WholesaleState.SelectedOrderState }
        // The server still shows nothing received.
        assertEquals(0, received(order))

        compose.onNodeWithTag("button:save").performClick()
        s.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server now shows all three received.
        s.idleUntil { received(order) == 3 }
        s.idleUntil { s.stateMachine.state.value is WholesaleState.LoadedWholesaleState }
        // The screen goes before the session ends, so that its store configuration stops with it.
        host.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        // Lets Compose settle after the screen is removed.
        compose.waitForIdle()
    }

    @Test
    fun theRestOfAPartlyReceivedItemIsReceivedThroughItsScreen() {
        // The store may not add items to a supplier's order, so no more than the ordered amount may be received.
        s.standIns.management.data.tenantSettings = s.standIns.management.data.tenantSettings.copy(allowAddingItemsToWholesaleOrders = false)
        val mug = s.standIns.management.addProduct("MUG-1", "Blue mug", 20.0, 8.0)
        val order = s.standIns.management.addWholesaleOrder("W-101", mapOf(mug.id to 5))
        // Two of the five are received before the screen opens, so the order is listed under
        // received orders.
        s.call { s.receiving.receiveItems(order, listOf(Adjustment(mug.id, 2, null))) }
        val viewModel = WholesaleViewModel(s.stateMachine, s.receiving, s.storeConfiguration)
        val host = s.host(object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })
        s.stateMachine.dispatch(GlobalActions.GoToWholesale)
        val screen = host.show(WholesaleManagerFragment())
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Received orders").fetchSemanticsNodes().isNotEmpty() }
        // Partly received orders are reached through the received orders list.
        compose.onNodeWithText("Received orders").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Order W-101").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Order W-101").performClick()
        s.idleUntil { s.stateMachine.state.value is WholesaleState.SelectedOrderState }

        // The item's screen takes the new received total: 5, the 3 still missing.
        compose.onNodeWithText("Blue mug").performClick()
        s.idleUntil { s.stateMachine.state.value is WholesaleState.SelectedOrderItemState }
        // The field takes the new total of 5, not the 3 being added.
        compose.onNodeWithTag("field:quantity_received").performTextReplacement("5")
        compose.onNodeWithTag("button:update").performClick()
        s.idleUntil { s.stateMachine.state.value is WholesaleState.SelectedOrderState }
        compose.onNodeWithTag("button:save").performClick()
        // Waits for either a confirmation dialog or the loaded list, since the save may finish
        // without asking.
        s.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true || s.stateMachine.state.value is WholesaleState.LoadedWholesaleState }
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        s.idleUntil { s.stateMachine.state.value is WholesaleState.LoadedWholesaleState }
        // Two received earlier plus three now make the ordered five.
        assertEquals(5, received(order))
        // The screen is removed before the session ends, as in the first test.
        host.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        compose.waitForIdle()
    }
}
