package com.gallelor.luci.state.orders

import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OutOfStockLineItem
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.model.orders.OrderFilter
import com.gallelor.luci.model.orders.OrdersInfo
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.state.returns.ReturnState
import java.time.ZonedDateTime

/**
 * The orders screens: the list, one selected order, editing it, adding items to it, its invoice,
 * returns and customer. The app starts in LoadingOrdersState. Each state keeps the state it was
 * entered from where leaving it goes back; unmatched actions fall through to State.applyAction.
 */
sealed class OrdersState : State {

    /**
     * Waits for the first page of orders; MainViewModel loads it when this state is entered.
     */
    class LoadingOrdersState : OrdersState() {
        /**
         * A missing filter becomes a default OrderFilter, and missing data becomes an empty list
         * with total 0.0 and count 0. An order selected before the list loads keeps this loading
         * state behind it, so unselecting reloads the list.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadOrders -> LoadedOrdersState(
                action.filter ?: OrderFilter(),
                action.ordersInfo ?: OrdersInfo(listOf(), 0.0, 0)
            )
            is OrdersActions.SelectOrder -> SelectedOrderState(action.selectedOrder, this, flag = action.isSelected, extras = action.selections)
            is OrdersActions.CreateOrder -> OrderCreationState.LoadingCustomersState(this)
            else -> super.applyAction(action)
        }
    }

    /**
     * Refresh keeps the filter, so the reload asks for the same orders.
     */
    class RefreshingOrdersState(val previousState: LoadedOrdersState, val filter: OrderFilter) : OrdersState() {
        /**
         * Values in the action win. A reload with no data keeps the previous list shown under the
         * kept filter.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadOrders -> LoadedOrdersState(
                action.filter ?: filter,
                action.ordersInfo ?: previousState.ordersInfo
            )
            else -> super.applyAction(action)
        }
    }

    /**
     * LoadMore appends the new page to the orders and takes the totals of the new response.
     */
    data class LoadedOrdersState(val filter: OrderFilter, val ordersInfo: OrdersInfo) : OrdersState() {
        /**
         * LoadOrders replaces the whole list. LoadMore with no data leaves the state as it is.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadOrders -> LoadedOrdersState(action.filter ?: filter, action.ordersInfo ?: ordersInfo)
            is OrdersActions.LoadMore -> action.ordersInfo?.let {
                // Pages are concatenated, but price and amount come only from the new response and
                // are not summed. Example: 20 held orders plus a page of 20 gives 40 orders with
                // the new response's totals.
                LoadedOrdersState(filter, OrdersInfo(ordersInfo.orders + it.orders, it.price, it.amount))
            } ?: this
            is OrdersActions.Refresh -> RefreshingOrdersState(this, filter)
            is OrdersActions.SelectOrder -> SelectedOrderState(action.selectedOrder, this, flag = action.isSelected, extras = action.selections)
            is OrdersActions.CreateOrder -> OrderCreationState.LoadingCustomersState(this)
            else -> super.applyAction(action)
        }
    }

    /**
     * One order on the detail screen. flag and extras are the recreate information of a cancelled
     * order (all items out of stock, the out-of-stock items); items are the line items that can no
     * longer be returned; returnedItems are the order's returns once loaded.
     */
    class SelectedOrderState(
        val order: Order,
        val previousState: State?,
        val message: String? = null,
        val items: List<LineItem>? = null,
        val flag: Boolean? = null,
        val extras: List<OutOfStockLineItem>? = null,
        val returnedItems: List<OrderReturn> = listOf()
    ) : OrdersState() {
        /**
         * UpdateOrder keeps message, items, recreate information and returns. CancelOrder and
         * RecreateOrder keep none of these; they take the reason as the message. LoadReturns
         * changes only the returns. With no previousState, unselecting loads the list again.
         */
        override fun applyAction(action: Actions): State = when (action) {
            // A reload of the same order replaces it and its recreate information.
            is OrdersActions.SelectOrder -> SelectedOrderState(action.selectedOrder, previousState, flag = action.isSelected, extras = action.selections)
            is OrdersActions.UpdateOrder -> SelectedOrderState(action.order, previousState, items = items, flag = flag, extras = extras, returnedItems = returnedItems)
            is OrdersActions.CancelOrder -> SelectedOrderState(action.order, previousState, action.reason)
            is OrdersActions.RecreateOrder -> SelectedOrderState(action.order, previousState, action.reason)
            is OrdersActions.UnselectOrder -> previousState ?: LoadingOrdersState()
            is OrdersActions.EditOrder -> EditOrderState(order, this)
            is OrdersActions.LoadReturns -> SelectedOrderState(order, previousState, message, items, flag, extras, action.returns)
            is OrdersActions.SelectReturn -> SelectedReturnState(action.singleReturn, this)
            is OrdersActions.HandOffToReturns -> ReturnState.Loaded(action.order, this)
            is OrdersActions.BeginCheckout -> OrderCheckoutState.PaymentSelectionState(action.order, this)
            is OrdersActions.SendInvoice -> InvoiceBottomSheetState(this, order)
            is OrdersActions.SetInvoiceDueDate -> InvoiceDatePickerState(this, action.order ?: order, action.dueDate)
            is OrdersActions.ViewOrderCustomerDetails -> ViewingOrderCustomerDetailsState(action.customer ?: order.customer, action.order ?: order, this)
            is OrdersActions.SetupProPay -> ProPayState.DisclaimerState(this)
            else -> super.applyAction(action)
        }
    }

    /**
     * Opening an order from elsewhere (customer history, a finished return): the order is fetched
     * again before it is shown.
     */
    class LoadingSelectedOrderState(val order: Order, val previousState: State) : OrdersState() {
        /**
         * previousState is never null here, so UnselectOrder always goes back to the screen the
         * order was opened from.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.SelectOrder -> SelectedOrderState(action.selectedOrder, previousState, flag = action.isSelected, extras = action.selections)
            is OrdersActions.UnselectOrder -> previousState
            else -> super.applyAction(action)
        }
    }

    /**
     * Like LoadingSelectedOrderState when only the order id is known.
     */
    class PreloadOrderState(val orderId: Int, val previousState: State) : OrdersState() {
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.SelectOrder -> SelectedOrderState(action.selectedOrder, previousState, flag = action.isSelected, extras = action.selections)
            is OrdersActions.UnselectOrder -> previousState
            else -> super.applyAction(action)
        }
    }

    /**
     * A push notification or deep link opens this order; leaving it goes to the orders list.
     */
    class GloballyJumpToOrderDetailState(val orderId: Int) : OrdersState() {
        /**
         * The list is not loaded yet, so a fresh LoadingOrdersState is put behind the order and
         * Back reloads the list. LoadOrders runs through that loading state and ends in
         * LoadedOrdersState.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.SelectOrder -> SelectedOrderState(action.selectedOrder, LoadingOrdersState(), flag = action.isSelected, extras = action.selections)
            is OrdersActions.LoadOrders -> LoadingOrdersState().applyAction(action)
            else -> super.applyAction(action)
        }
    }

    /**
     * The order being changed; each saved change comes back as UpdateOrder. previousState is the
     * selected order, or the order-creation state the order was saved from.
     */
    class EditOrderState(val order: Order, val previousState: State, val message: String? = null) : OrdersState() {
        /**
         * RemoveItem removes every line with that lineItemId and drops the message.
         * CancelEditedOrder returns to the order only when it came from its detail screen;
         * otherwise it reloads the list. FinishOrder skips the detail screen behind, so Back does
         * not show the order as it was before editing.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.UpdateOrder -> EditOrderState(action.order, previousState, message)
            is OrdersActions.RemoveItem -> EditOrderState(
                order.copy(lineItems = order.lineItems.filter { it.lineItemId != action.item.lineItemId }),
                previousState
            )
            is OrdersActions.StartAddingItems -> LoadingItemsState(this)
            is OrdersActions.CancelEditedOrder -> previousState as? SelectedOrderState ?: LoadingOrdersState()
            // Editing ends on the detail screen of the order as it now stands.
            is OrdersActions.FinishOrder -> SelectedOrderState(order, (previousState as? SelectedOrderState)?.previousState ?: LoadingOrdersState())
            is OrdersActions.BeginCheckout -> OrderCheckoutState.PaymentSelectionState(action.order, this)
            is OrdersActions.SendInvoice -> InvoiceBottomSheetState(this, order)
            is OrdersActions.ViewOrderCustomerDetails -> ViewingOrderCustomerDetailsState(action.customer ?: order.customer, action.order ?: order, this)
            is OrdersActions.SetupProPay -> ProPayState.DisclaimerState(this)
            else -> super.applyAction(action)
        }
    }

    /**
     * Waits for the inventory to pick items from; MainViewModel loads it when this state is
     * entered.
     */
    class LoadingItemsState(val mainState: EditOrderState) : OrdersState() {
        /**
         * Cancelling returns the same edit state, unchanged.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.OnLoadedItems -> SelectItemState(mainState, action.items)
            is OrdersActions.CancelItemsAdd -> mainState
            else -> super.applyAction(action)
        }
    }

    /**
     * The inventory shown for adding items to the edited order. AddItems returns to the edit
     * screen; the saved order follows as UpdateOrder.
     */
    class SelectItemState(val editState: EditOrderState, val selectionItems: List<InventoryItem>) : OrdersState() {
        /**
         * These names refer to the same state and list as editState and selectionItems; they never
         * differ.
         */
        val selectedOrder: EditOrderState get() = editState
        val details: EditOrderState get() = editState
        val items: List<InventoryItem> get() = selectionItems

        /**
         * More inventory is appended to what is shown. AddItems and CancelItemsAdd both return the
         * edit state unchanged. A search keeps this unfiltered list to come back to.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadMoreInventory -> SelectItemState(editState, selectionItems + action.items)
            is GlobalActions.Search -> LoadingSearchItemState(action.query, this)
            is OrdersActions.AddItems -> editState
            is OrdersActions.CancelItemsAdd -> editState
            else -> super.applyAction(action)
        }
    }

    /**
     * Cancelling from a pending search goes straight to the edit state, past the inventory list.
     */
    class LoadingSearchItemState(val query: String, val previousState: SelectItemState) : OrdersState() {
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.OnLoadedItems -> SearchItemState(query, previousState, action.items)
            is OrdersActions.ClearItemSearch, is GlobalActions.ClearSearch -> previousState
            is OrdersActions.CancelItemsAdd -> previousState.editState
            else -> super.applyAction(action)
        }
    }

    /**
     * Search results; clearing the search goes back to the unfiltered inventory.
     */
    class SearchItemState(val query: String, val previousState: SelectItemState, val selectionItems: List<InventoryItem>) : OrdersState() {
        val selectState: SelectItemState get() = previousState
        val items: List<InventoryItem> get() = selectionItems

        /**
         * The same query again keeps the results and their loaded pages. A new query starts from
         * the unfiltered list, not from these results, so clearing always lands on the full
         * inventory.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadMoreInventory -> SearchItemState(query, previousState, selectionItems + action.items)
            is GlobalActions.Search -> if (action.query == query) this else LoadingSearchItemState(action.query, previousState)
            is OrdersActions.ClearItemSearch, is GlobalActions.ClearSearch -> previousState
            is OrdersActions.AddItems, is OrdersActions.CancelItemsAdd -> previousState.editState
            else -> super.applyAction(action)
        }
    }

    /**
     * A return of the selected order on the return detail screen.
     */
    class SelectedReturnState(val singleReturn: OrderReturn, val previousState: SelectedOrderState) : OrdersState() {
        /**
         * FinishHandOff leaves the return screen on top and hands later actions to the order.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.DeselectReturn -> previousState
            is OrdersActions.FinishHandOff -> ReturnHandOff(previousState)
            else -> super.applyAction(action)
        }
    }

    /**
     * Leaves the return screen on top of the order (the handler pops it) and then acts as that
     * order.
     */
    class ReturnHandOff(val previousState: SelectedOrderState) : OrdersState() {
        /**
         * Every action, including unmatched ones, is handled exactly as the order would handle it.
         */
        override fun applyAction(action: Actions): State = previousState.applyAction(action)
    }

    /**
     * The send-invoice sheet over state (the selected or edited order); dueDate is the chosen
     * payment due date, if any.
     */
    class InvoiceBottomSheetState(val state: State, val order: Order, val dueDate: ZonedDateTime? = null) : OrdersState() {
        /**
         * A due date missing from the action keeps the one already chosen. UpdateOrder is applied
         * to the screen beneath, which closes the sheet and updates that order.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.DontSendInvoice -> state
            is OrdersActions.SetInvoiceDueDate -> InvoiceDatePickerState(state, action.order ?: order, action.dueDate ?: dueDate)
            is OrdersActions.UpdateOrder -> state.applyAction(action)
            else -> super.applyAction(action)
        }
    }

    class InvoiceDatePickerState(val state: State, val order: Order, val dueDate: ZonedDateTime?) : OrdersState() {
        /**
         * Cancelling keeps the date the sheet already had. DontSendInvoice closes both the picker
         * and the sheet.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.SaveNewInvoiceDueDate -> InvoiceBottomSheetState(state, order, action.dueDate)
            is OrdersActions.CancelSettingInvoiceDueDate -> InvoiceBottomSheetState(state, order, dueDate)
            is OrdersActions.DontSendInvoice -> state
            else -> super.applyAction(action)
        }
    }

    class ViewingOrderCustomerDetailsState(val customer: Customer, val order: Order, val previousState: State) : OrdersState() {
        /**
         * The history is loaded for the customer on this screen, whatever the action carries.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.EditOrderCustomerDetails -> EditingOrderCustomerDetailsState(action.customer ?: customer, action.order ?: order, this)
            is CustomersActions.CheckOrderHistory -> LoadingOrderCustomerHistoryState(customer, this)
            is OrdersActions.UnselectOrder -> previousState
            else -> super.applyAction(action)
        }
    }

    /**
     * Saving comes back as EditOrderCustomer with the order as the server now has it.
     */
    class EditingOrderCustomerDetailsState(val customer: Customer, val order: Order, val previousState: ViewingOrderCustomerDetailsState) : OrdersState() {
        /**
         * The saved order replaces the one on the screen two steps back, so Back shows the order
         * as saved.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.EditOrderCustomer -> ViewingOrderCustomerDetailsState(action.customer, action.order, withOrder(previousState.previousState, action.order))
            is OrdersActions.CancelOrderCustomerChanges -> previousState
            else -> super.applyAction(action)
        }

        /**
         * Only the selected and the edited order states carry an order. Any other state is
         * returned unchanged.
         */
        private fun withOrder(state: State, order: Order): State = when (state) {
            is SelectedOrderState -> SelectedOrderState(order, state.previousState, state.message, state.items, state.flag, state.extras, state.returnedItems)
            is EditOrderState -> EditOrderState(order, state.previousState, state.message)
            else -> state
        }
    }

    class LoadingOrderCustomerHistoryState(val customer: Customer, val previousState: State) : OrdersState() {
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadOrderCustomerHistory -> ViewingOrderCustomerHistoryState(customer, action.orders, previousState)
            is OrdersActions.DismissOrderHistory -> previousState
            else -> super.applyAction(action)
        }
    }

    class ViewingOrderCustomerHistoryState(val customer: Customer, val orders: List<Order>, val previousState: State) : OrdersState() {
        /**
         * A null page adds nothing. A chosen order is fetched again, with this history kept behind
         * it.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is OrdersActions.LoadMoreOrderCustomerHistory -> ViewingOrderCustomerHistoryState(
                customer, orders + action.orders.orEmpty(), previousState
            )
            is CustomersActions.SelectOrder -> LoadingSelectedOrderState(action.order, this)
            is OrdersActions.DismissOrderHistory -> previousState
            else -> super.applyAction(action)
        }
    }
}
