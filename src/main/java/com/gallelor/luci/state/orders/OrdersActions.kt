/*
 * Defines the closed set of order actions that implement Actions, each subclass holding the order,
 * customer, items, returns or dates its event needs, and some holding nothing. Because the class
 * is sealed, a when over OrdersActions can be exhaustive without an else branch. These are plain
 * classes rather than data classes, so instances compare by identity and are matched by type, not
 * by value.
 */
package com.gallelor.luci.state.orders

import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OutOfStockLineItem
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import java.time.ZonedDateTime

sealed class OrdersActions : Actions {
    class LoadOrders(val filter: OrderFilter?, val ordersInfo: OrdersInfo?) : OrdersActions()
    class LoadMore(val ordersInfo: OrdersInfo?) : OrdersActions()
    class Refresh : OrdersActions()
    /**
     * Only selectedOrder is required; state, isSelected and selections default to null, so
     * SelectOrder(order) is a complete action and each extra field stays null unless passed.
     */
    class SelectOrder(val selectedOrder: Order, val state: State? = null, val isSelected: Boolean? = null, val selections: List<OutOfStockLineItem>? = null) : OrdersActions()
    class UnselectOrder() : OrdersActions()
    class CreateOrder() : OrdersActions()
    class RecreateOrder(val order: Order, val reason: String?) : OrdersActions()
    class FinishHandOff() : OrdersActions()
    class HandOffToReturns(val order: Order) : OrdersActions()
    class CancelOrder(val order: Order, val reason: String?) : OrdersActions()
    class SendInvoice() : OrdersActions()
    class DontSendInvoice() : OrdersActions()
    /**
     * Both fields are nullable, so the action can be built with no order, with no due date, or
     * with neither.
     */
    class SetInvoiceDueDate(val order: Order?, val dueDate: ZonedDateTime?) : OrdersActions()
    class SaveNewInvoiceDueDate(val dueDate: ZonedDateTime?) : OrdersActions()
    class CancelSettingInvoiceDueDate() : OrdersActions()
    class EditOrder() : OrdersActions()
    class CancelEditedOrder() : OrdersActions()
    class StartAddingItems() : OrdersActions()
    class OnLoadedItems(val items: List<InventoryItem>) : OrdersActions()
    /**
     * Each Product key appears once, so adding the same product twice means one entry whose Int
     * value holds the count.
     */
    class AddItems(val items: kotlin.collections.Map<Product, Int>) : OrdersActions()
    class CancelItemsAdd() : OrdersActions()
    class SearchItems() : OrdersActions()
    class ClearItemSearch() : OrdersActions()
    class RemoveItem(val item: LineItem) : OrdersActions()
    class LoadReturns(val returns: List<OrderReturn>) : OrdersActions()
    class SelectReturn(val singleReturn: OrderReturn) : OrdersActions()
    class DeselectReturn() : OrdersActions()
    class ErrorChangeToBeShipped(val order: Order) : OrdersActions()
    class BeginCheckout(val order: Order) : OrdersActions()
    class UpdateOrder(val order: Order) : OrdersActions()
    class SetupProPay() : OrdersActions()
    class HandOffToShippingRulesSetup() : OrdersActions()
    class FinishOrder() : OrdersActions()
    class LoadMoreInventory(val items: List<InventoryItem>) : OrdersActions()
    /**
     * Customer and order are both nullable here, while EditOrderCustomer below needs both to be
     * present.
     */
    class ViewOrderCustomerDetails(val customer: Customer?, val order: Order?) : OrdersActions()
    class EditOrderCustomerDetails(val customer: Customer?, val order: Order?) : OrdersActions()
    class CancelOrderCustomerChanges(val order: Order) : OrdersActions()
    class LoadOrderCustomerHistory(val customer: Customer, val orders: List<Order>) : OrdersActions()
    /**
     * Only orders becomes a property; customer is a bare constructor parameter and cannot be read
     * from the action.
     */
    class LoadMoreOrderCustomerHistory(customer: Customer, orders: ArrayList<Order>?) : OrdersActions() {
        // This is the same list object that was passed in, seen through the read-only List type,
        // so changes made later to that ArrayList show through here; null stays null.
        val orders: List<Order>? = orders
    }
    class EditOrderCustomer(val customer: Customer, val order: Order) : OrdersActions()
    class DismissOrderHistory() : OrdersActions()
}
