/*
 * Checks how orders actions move the StateMachine's state, in the order each test dispatches them:
 * pages loading and a refresh, selecting and leaving an order, editing that is cancelled or
 * finished, and an error during the first load. JUnit builds a new test instance for each test, so
 * each test gets its own machine starting in its initial state, which the first assertion shows is
 * LoadingOrdersState. The helpers at the end build orders and line items that differ only in id,
 * notes and items.
 */
package com.gallelor.luci.state

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillment
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.model.orders.OrdersStatus
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The orders screens driven through the app's one StateMachine, from the state the app starts in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrdersStateFlowTest {
    /**
     * The app's Application class is not used (Config names the plain Application), so this
     * machine is built here with only an analytics instance from the test context.
     */
    private val stateMachine = StateMachine(FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext()))
    /**
     * A getter rather than a stored value, so each read sees the state left by the latest
     * dispatch.
     */
    private val state get() = stateMachine.state.value

    @Test
    fun ordersLoadPageByPageAndRefreshKeepsTheFilter() {
        assertTrue(state is OrdersState.LoadingOrdersState)
        val filter = OrderFilter(status = OrdersStatus.Invoiced, query = "smith")

        // The second page's orders are appended and its total replaces the first: ids 1 and 2 at
        // 30.0, then 3 at 45.0, give ids 1, 2, 3 and 45.0.
        stateMachine.dispatch(OrdersActions.LoadOrders(filter, OrdersInfo(listOf(order(1), order(2)), 30.0, 3)))
        stateMachine.dispatch(OrdersActions.LoadMore(OrdersInfo(listOf(order(3)), 45.0, 3)))

        val loaded = state as OrdersState.LoadedOrdersState
        assertEquals(filter, loaded.filter)
        assertEquals(listOf(1, 2, 3), loaded.ordersInfo.orders.map { it.orderId })
        assertEquals(45.0, loaded.ordersInfo.price, 0.0)

        // The refresh carries the loaded filter into RefreshingOrdersState.
        stateMachine.dispatch(OrdersActions.Refresh())
        assertEquals(filter, (state as OrdersState.RefreshingOrdersState).filter)
        // This load passes a null filter, yet the filter from before the refresh is kept, and its
        // single order replaces the list instead of being appended.
        stateMachine.dispatch(OrdersActions.LoadOrders(null, OrdersInfo(listOf(order(4)), 5.0, 1)))
        val refreshed = state as OrdersState.LoadedOrdersState
        assertEquals(filter, refreshed.filter)
        assertEquals(listOf(4), refreshed.ordersInfo.orders.map { it.orderId })
    }

    @Test
    fun selectingAnOrderAndLeavingItReturnsToTheList() {
        stateMachine.dispatch(OrdersActions.LoadOrders(OrderFilter(), OrdersInfo(listOf(order(1)), 10.0, 1)))
        // Kept so that the later assertSame can check that unselecting returns this very state
        // object, not an equal copy.
        val list = state

        stateMachine.dispatch(OrdersActions.SelectOrder(order(1)))
        assertEquals(1, (state as OrdersState.SelectedOrderState).order.orderId)

        stateMachine.dispatch(OrdersActions.UnselectOrder())
        assertSame(list, state)
    }

    @Test
    fun editingAnOrderChangesItUntilEditingEnds() {
        stateMachine.dispatch(OrdersActions.LoadOrders(OrderFilter(), OrdersInfo(listOf(order(1)), 10.0, 1)))
        stateMachine.dispatch(OrdersActions.SelectOrder(order(1, lineItems = listOf(item(11), item(12)))))
        val selected = state

        // Edits apply to the order held in EditOrderState; cancelling below drops them and returns
        // the selected state object itself.
        stateMachine.dispatch(OrdersActions.EditOrder())
        stateMachine.dispatch(OrdersActions.RemoveItem(item(11)))
        assertEquals(listOf(12), (state as OrdersState.EditOrderState).order.lineItems.map { it.lineItemId })
        stateMachine.dispatch(OrdersActions.UpdateOrder(order(1, notes = "gift wrap", lineItems = listOf(item(12)))))
        assertEquals("gift wrap", (state as OrdersState.EditOrderState).order.notes)

        stateMachine.dispatch(OrdersActions.CancelEditedOrder())
        assertSame(selected, state)

        stateMachine.dispatch(OrdersActions.EditOrder())
        stateMachine.dispatch(OrdersActions.UpdateOrder(order(1, notes = "gift wrap")))
        // Finishing keeps the edited notes in a new SelectedOrderState whose previousState is
        // still the loaded list.
        stateMachine.dispatch(OrdersActions.FinishOrder())
        val finished = state as OrdersState.SelectedOrderState
        assertEquals("gift wrap", finished.order.notes)
        assertTrue(finished.previousState is OrdersState.LoadedOrdersState)
    }

    @Test
    fun anErrorShowsItsTitleAndDismissingItEndsTheFailedLoad() {
        // Dispatched while the machine is still in its initial loading state, so dismissing leaves
        // an empty loaded list rather than returning to loading.
        stateMachine.dispatch(GlobalActions.Error("Orders unavailable", "Try again later"))

        val error = state as GlobalState.ErrorState
        assertEquals("Orders unavailable", error.title)
        assertEquals("Try again later", error.message)

        stateMachine.dispatch(GlobalActions.DismissError)
        assertTrue((state as OrdersState.LoadedOrdersState).ordersInfo.orders.isEmpty())
    }

    /**
     * Every amount is fixed, so only the id tells items apart in the editing test.
     */
    private fun item(id: Int) = LineItem(
        description = "item $id", discountAmount = 0.0, taxAmount = 0.0, grossAmount = 5.0, lineItemId = id,
        quantity = 1, isFree = false, wholesaleAmount = 2.0, returnedLineItem = null, quantityReturned = 0,
        product = null, itemNumberRetailerAssigned = null
    )

    /**
     * Only id, notes and line items vary; the total is always 10.0 and the fulfillment is always
     * PointOfSale.
     */
    private fun order(id: Int, notes: String? = null, lineItems: List<LineItem> = listOf()) = Order(
        status = "Open", cancelled = null, completed = null, paid = null, created = "2024-01-31T15:05:00Z",
        customer = Customer("Jane", "Smith", "jane@example.com", note = null), orderId = id, returnOrder = false,
        lastInvoiceSentDate = null, lineItems = lineItems, orderTotal = 10.0, receiptNotes = null,
        shippingAmount = null, shippingProviderId = null, shippingTaxAmount = null, source = "App", storeId = 7,
        shipToAddress = null, payments = listOf(), billingAddress = null, notes = notes, salesTaxAmount = null,
        returnOrderCount = null, referenceKey = "R$id", lineItemSubtotal = null, amountDue = null,
        useTaxAmount = null, returnedOrderId = null, orderDiscount = null, invoiced = false,
        invoicePaymentDueDate = null, fulfillment = OrderFulfillment(OrderFulfillmentMethod.PointOfSale)
    )
}
