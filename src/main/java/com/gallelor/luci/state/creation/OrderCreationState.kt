/*
 * Models the order-creation flow as immutable states. Each applyAction matches the incoming action
 * and returns a newly built next state, or passes anything unmatched on to State's applyAction.
 * Control runs from loading customers, through listing, searching or creating one, into
 * BuildOrderState, where shipping, tax, notes and items change. From there it moves through item
 * loading, selection and search states, and SaveOrder leaves for OrdersState.EditOrderState. Every
 * state stores an earlier state (previousState or mainState), so Back, cancel and clear-search
 * actions mostly hand back that stored object rather than rebuilding it.
 */
package com.gallelor.luci.state.creation

import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.creation.LineItem as CreationLineItem
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState

sealed class OrderCreationState: State {
    /**
     * The list built on LoadCustomers gets null, not this state's previousState, so its Back and
     * CancelOrder fall through to OrdersState.LoadingOrdersState. When previousState is null, Back
     * here keeps this same state.
     */
    class LoadingCustomersState(
        val previousState: State?,
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is OrderCreationActions.LoadCustomers -> SelectCustomerState(action.customers, action.page, null)
                is OrderCreationActions.Back -> previousState ?: this
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * A reload keeps the old list's own previousState, and Back is forwarded to the old list so it
     * resolves exactly as Back would there. A search arriving mid-refresh is anchored to the old
     * list, so clearing it returns there.
     */
    class RefreshingCustomersState(
        val previousState: SelectCustomerState)
        : OrderCreationState() {
            override fun applyAction(action: Actions): State {
                return when (action) {
                    is OrderCreationActions.LoadCustomers -> SelectCustomerState(action.customers, action.page, previousState.previousState)
                    is OrderCreationActions.Back -> previousState.applyAction(OrderCreationActions.Back())
                    is OrderCreationActions.CustomerSearch -> SearchCustomerState(action.query, action.searchedCustomers, action.resultCount, previousState)
                    else -> super.applyAction(action)
                }
            }
    }

    /**
     * page is only carried forward: LoadMoreCustomers appends without changing it, so a page-1
     * list of 20 plus 10 more stays page 1 with 30 customers.
     */
    class SelectCustomerState(
        val customers: List<Customer>,
        val page: Int,
        val previousState: State?
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            // Back and CancelOrder resolve alike. Picking a customer or checking out as guest
            // stores this list as the order's previousState, so Back from the order returns here.
            // A guest order has no customer, and guest = true marks it.
            return when (action) {
                is OrderCreationActions.Back -> previousState ?: OrdersState.LoadingOrdersState()
                is OrderCreationActions.CancelOrder -> previousState ?: OrdersState.LoadingOrdersState()
                is OrderCreationActions.SelectCustomer -> BuildOrderState(customer = action.selectedCustomer, previousState = this)
                is OrderCreationActions.CheckoutAsGuest -> BuildOrderState(guest = true, previousState = this)
                is OrderCreationActions.RefreshCustomers -> RefreshingCustomersState(this)
                is OrderCreationActions.LoadMoreCustomers -> SelectCustomerState(customers + action.newCustomers, page, previousState)
                is OrderCreationActions.CustomerSearch -> SearchCustomerState(action.query, action.searchedCustomers, action.resultCount, this)
                is OrderCreationActions.StartCustomerCreation -> CreateCustomerState(this)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * page receives CustomerSearch's resultCount. Each new query replaces this state but keeps
     * previousState, so ClearSearch returns to the list the first search started from, however
     * many queries followed.
     */
    class SearchCustomerState(
        val query: String,
        val customers: List<Customer>,
        val page: Int,
        val previousState: OrderCreationState
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is OrderCreationActions.CustomerSearch -> SearchCustomerState(
                    action.query,
                    action.searchedCustomers,
                    action.resultCount,
                    previousState
                )
                is OrderCreationActions.SelectCustomer -> BuildOrderState(
                    customer = action.selectedCustomer,
                    previousState = this
                )
                is GlobalActions.ClearSearch -> previousState
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * The new customer's order takes this state's previousState instead of this state, so Back
     * from it skips the creation form. CancelOrder ignores previousState and goes straight to
     * loading orders.
     */
    class CreateCustomerState(val previousState: OrderCreationState): OrderCreationState() {
        override fun applyAction(action: Actions): State = when (action) {
            is OrderCreationActions.CancelOrder -> OrdersState.LoadingOrdersState()
            is OrderCreationActions.CreateCustomer -> BuildOrderState(customer = action.customer, previousState = previousState)
            is OrderCreationActions.CancelCreateCustomer -> previousState
            else -> super.applyAction(action)
        }
    }

    /**
     * items maps creation line items to inventory items, and both key and value may be null. No
     * rebuild below passes fulfillmentMethod, so each one recomputes it from toBeShipped:
     * ChangeToBeShipped(false) gives PointOfSale, and a later ChangeToBeShipped(true) gives
     * Shipping again.
     */
    class BuildOrderState(
        val guest: Boolean = false,
        val customer: Customer? = null,
        val note: String= String(),
        val items: Map<CreationLineItem?, InventoryItem?> = mapOf(),
        val toBeShipped: Boolean = true,
        val freeShipping: Boolean = false,
        val chargeTax: Boolean = true,
        val fulfillmentMethod: OrderFulfillmentMethod = if (toBeShipped) OrderFulfillmentMethod.Shipping else OrderFulfillmentMethod.PointOfSale,
        val previousState: State,
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            // Both cancel actions branch on items: an empty map restarts customer loading with no
            // previous state, while any entry sends the flow to loading the orders list. LoadItems
            // hands this state to the picker as mainState, and SaveOrder keeps it as the edit
            // screen's previousState.
            return when (action) {
                is OrderCreationActions.Back -> previousState
                is OrderCreationActions.CancelOrder -> if (items.isEmpty()) LoadingCustomersState(null) else OrdersState.LoadingOrdersState()
                is OrdersActions.CancelEditedOrder -> if (items.isEmpty()) LoadingCustomersState(null) else OrdersState.LoadingOrdersState()
                is OrderCreationActions.LoadItems -> LoadingItemsState(this)
                // AddItems carries no item map to merge
                is OrderCreationActions.AddItems -> throw NullPointerException()
                is OrderCreationActions.RemoveItem -> {
                    // RemoveItem names no item, so only entries without a key are dropped
                    val newItems = items.filter {
                        // Values are not checked, so an entry with a non-null key and a null
                        // inventory item survives. With no null key, the copy holds every entry.
                        it.key != null
                    }
                    BuildOrderState(
                        guest = guest,
                        customer = customer,
                        note = note,
                        items = newItems,
                        toBeShipped = toBeShipped,
                        freeShipping = freeShipping,
                        chargeTax = chargeTax,
                        previousState = previousState
                    )
                }
                is OrderCreationActions.ChangeToBeShipped -> BuildOrderState(
                    guest = guest,
                    customer = customer,
                    note = note,
                    items =  items,
                    toBeShipped = action.toBeShipped,
                    freeShipping = freeShipping,
                    chargeTax = chargeTax,
                    previousState = previousState
                )
                is OrderCreationActions.ChangeFreeShipping -> BuildOrderState(
                    guest = guest,
                    customer = customer,
                    note = note,
                    items =  items,
                    toBeShipped = toBeShipped,
                    freeShipping = action.freeShipping,
                    chargeTax = chargeTax,
                    previousState = previousState
                )
                is OrderCreationActions.ChangeChargeTax -> BuildOrderState(
                    guest = guest,
                    customer = customer,
                    note = note,
                    items =  items,
                    toBeShipped = toBeShipped,
                    freeShipping = freeShipping,
                    chargeTax = action.chargeTax,
                    previousState = previousState
                )
                is OrderCreationActions.PersistOrderNotes -> BuildOrderState(
                    guest = guest,
                    customer = customer,
                    note = action.notes,
                    items =  items,
                    toBeShipped = toBeShipped,
                    freeShipping = freeShipping,
                    chargeTax = chargeTax,
                    previousState = previousState
                )
                is OrderCreationActions.SaveOrder -> OrdersState.EditOrderState(
                    previousState = this,
                    order = action.order,
                    message = null,
                )
                // BeginCheckout carries no order to check out
                is OrderCreationActions.BeginCheckout -> throw NullPointerException()
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Holds the order being built while items load, so cancelling returns that order unchanged and
     * the loaded list is shown against it.
     */
    class LoadingItemsState(
        val mainState: BuildOrderState
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is OrdersActions.OnLoadedItems -> SelectItemState(mainState, action.items)
                is OrderCreationActions.CancelItemsAdd -> mainState
                else -> super.applyAction(action)
            }
        }
    }

    class SelectItemState(
        val mainState: BuildOrderState,
        val selectionItems: List<InventoryItem>
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            // LoadMoreInventory puts the new items before the ones shown: 10 listed plus 5 loaded
            // gives 15, with the 5 new first. Search starts loading with this state as its anchor,
            // and SaveOrder passes this state as the edit screen's previousState.
            return when (action) {
                is OrdersActions.LoadMoreInventory -> SelectItemState(mainState, action.items + selectionItems)
                is GlobalActions.Search -> LoadingSearchItemState(action.query, this)
                is OrderCreationActions.CancelItemsAdd -> mainState
                is OrderCreationActions.SaveOrder -> OrdersState.EditOrderState(action.order, this, null)
                // AddItems carries no item map for the new order state
                is OrderCreationActions.AddItems -> throw NullPointerException()
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * The anchor is the unfiltered SelectItemState. Both clear actions return to it, and SaveOrder
     * uses it, not this loading state, as the edit screen's previousState.
     */
    class LoadingSearchItemState(
        val query: String,
        val previousState: SelectItemState
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is OrdersActions.OnLoadedItems -> SearchItemState(query, action.items, previousState)
                is OrdersActions.ClearItemSearch -> previousState
                is GlobalActions.ClearSearch -> previousState
                is OrderCreationActions.SaveOrder -> OrdersState.EditOrderState(action.order, previousState, null)
                else -> super.applyAction(action)
            }
        }
    }

    class SearchItemState(
        val query: String,
        val selectionItems: List<InventoryItem>,
        val previousState: SelectItemState
    ): OrderCreationState() {
        override fun applyAction(action: Actions): State {
            // A repeated query returns this same state without reloading, while a new one reloads
            // anchored on the original list rather than on this search. LoadMoreInventory prepends
            // as the unfiltered list does, and CancelItemsAdd skips the list to return straight to
            // the order being built.
            return when (action) {
                is OrdersActions.LoadMoreInventory -> SearchItemState(query, action.items + selectionItems, previousState)
                is GlobalActions.ClearSearch -> previousState
                is OrderCreationActions.CancelItemsAdd -> previousState.mainState
                is OrderCreationActions.SaveOrder -> OrdersState.EditOrderState(action.order, previousState, null)
                // AddItems carries no item map for the new order state
                is OrderCreationActions.AddItems -> throw NullPointerException()
                is GlobalActions.Search -> if (action.query == query) this else LoadingSearchItemState(action.query, previousState)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Every subclass's else branch lands here and is forwarded to State's applyAction, so any
     * action no state matches gets State's handling.
     */
    override fun applyAction(action: Actions): State = super.applyAction(action)
}
