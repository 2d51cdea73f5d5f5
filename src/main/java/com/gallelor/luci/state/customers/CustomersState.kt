/*
 * Models the customer screens as immutable states. applyAction takes an action and returns the
 * next state: a new instance, a remembered earlier state, or a state from the order creation or
 * orders flows. States that can be left by going back keep a previousState, so cancel,
 * clear-search, reject and unselect restore that exact object. An action a state does not match
 * falls through to CustomersState and then to State's own applyAction.
 */
package com.gallelor.luci.state.customers

import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersState

sealed class CustomersState: State {

    /**
     * Matches nothing itself, so every action a subclass leaves unmatched reaches the State
     * default.
     */
    override fun applyAction(action: Actions): State = when (action) {
        else -> super.applyAction(action)
    }

    class LoadingCustomersState : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.LoadCustomers -> CustomersLoadedState(action.totalCount, action.customers)
            else -> super.applyAction(action)
        }
    }

    /**
     * Refresh from either list state lands here and drops any loaded pages and search. The next
     * LoadCustomers starts a fresh list.
     */
    class RefreshingCustomersState : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.LoadCustomers -> CustomersLoadedState(action.totalCount, action.customers)
            else -> super.applyAction(action)
        }
    }

    /**
     * LoadMore puts the new page after the existing customers and keeps totalCount unchanged. For
     * example, 20 loaded plus 10 new gives a list of 30 that ends with the new 10.
     */
    class CustomersLoadedState(val totalCount: Int, val customers: List<Customer>) : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.LoadMore -> CustomersLoadedState(totalCount, customers + action.newCustomers)
            is CustomersActions.HandOffToOrderCreation -> OrderCreationState.BuildOrderState(customer = action.customer, previousState = this)
            is CustomersActions.Refresh -> RefreshingCustomersState()
            is CustomersActions.Select -> CustomerDetailsState(action.customer, this)
            is CustomersActions.StartCustomerCreation -> CustomerCreationState(this, false)
            is CustomersActions.Search -> CustomersSearchState(action.query, action.customers, action.resultCount, this)
            else -> super.applyAction(action)
        }
    }

    /**
     * previousState is the state the search started from. A new Search keeps that state rather
     * than chaining onto this one, so ClearSearch after two searches returns to the unsearched
     * list.
     */
    class CustomersSearchState(val query: String, val customers: List<Customer>, val totalCount: Int, val previousState: CustomersState) : CustomersState() {

        /**
         * Select and StartCustomerCreation pass previousState, not this, so leaving details or
         * creation goes back to the unfiltered list. LoadMore appends to the results and keeps
         * totalCount.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is GlobalActions.ClearSearch -> previousState

            is CustomersActions.HandOffToOrderCreation -> OrderCreationState.BuildOrderState(customer = action.customer, previousState = this)
            is CustomersActions.LoadMore -> CustomersSearchState(query, customers + action.newCustomers, totalCount, previousState)
            is CustomersActions.Refresh -> RefreshingCustomersState()
            is CustomersActions.Select -> CustomerDetailsState(action.customer, previousState)
            is CustomersActions.Search -> CustomersSearchState(action.query, action.customers, action.resultCount, previousState)
            is CustomersActions.StartCustomerCreation -> CustomerCreationState(previousState, false)
            else -> super.applyAction(action)
        }
    }

    /**
     * previousState is null when details are re-entered from edit or history. Unselect then falls
     * back to LoadingCustomersState, so the list loads again.
     */
    class CustomerDetailsState(val customer: Customer, val previousState: State?) : CustomersState() {

        /**
         * Select swaps the shown customer but keeps previousState, so Unselect still returns to
         * the same list. HandOffToOrderCreation passes this state as the one to come back to.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.Unselect -> previousState ?: LoadingCustomersState()
            is CustomersActions.Select -> CustomerDetailsState(action.customer, previousState)
            is CustomersActions.HandOffToOrderCreation -> OrderCreationState.BuildOrderState(customer = action.customer, previousState = this)
            is CustomersActions.StartEditCustomer -> CustomerEditState(customer, false)
            is CustomersActions.CheckOrderHistory -> LoadingCustomerHistoryState(customer)
            is GlobalActions.DeleteEntity -> RequestCustomerDeletionState(customer, this)

            else -> super.applyAction(action)
        }
    }

    /**
     * dataEntered starts false and flips once. After the first InputCustomerData the same instance
     * is returned. CreateCustomer discards previousState and reloads the list.
     */
    class CustomerCreationState(val previousState: CustomersState, val dataEntered: Boolean) : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.CancelCreation -> previousState
            is CustomersActions.InputCustomerData -> if (!dataEntered) CustomerCreationState(previousState, true) else this
            is CustomersActions.CreateCustomer -> LoadingCustomersState()
            else -> super.applyAction(action)
        }
    }

    /**
     * EditCustomer shows the customer carried by the action. CancelCustomerEdit shows the unedited
     * customer. Both leave previousState null.
     */
    class CustomerEditState(val customer: Customer, val dataEntered: Boolean) : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.EditCustomer -> CustomerDetailsState(action.customer, null)
            is CustomersActions.InputCustomerData -> if (!dataEntered) CustomerEditState(customer, true) else this
            is CustomersActions.CancelCustomerEdit -> CustomerDetailsState(customer, null)
            else -> super.applyAction(action)
        }
    }

    /**
     * DismissOrderHistory returns to details without waiting for LoadOrderHistory.
     */
    class LoadingCustomerHistoryState(val customer: Customer) : CustomersState() {
        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.DismissOrderHistory -> CustomerDetailsState(customer, null)
            is CustomersActions.LoadOrderHistory -> CustomerHistoryState(customer, action.orders, action.totalCount)
            else -> super.applyAction(action)
        }
    }

    class CustomerHistoryState(val customer: Customer, val orders: List<Order>, val totalCount: Int) : CustomersState() {

        /**
         * LoadMoreOrderHistory replaces orders rather than appending to them. For example, with 20
         * orders shown and an action carrying 40, the new state holds exactly those 40.
         * SelectOrder passes this state into the orders flow as its previous state.
         */
        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.DismissOrderHistory -> CustomerDetailsState(customer, null)
            is CustomersActions.SelectOrder -> OrdersState.LoadingSelectedOrderState(action.order, this)
            is CustomersActions.LoadMoreOrderHistory -> CustomerHistoryState(customer, action.orders, action.totalCount)
            else -> super.applyAction(action)
        }
    }

    /**
     * RejectCustomerDeletion returns the exact details object that raised DeleteEntity.
     */
    class RequestCustomerDeletionState(val customer: Customer, val previousState: CustomerDetailsState) : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.AcceptCustomerDeletion -> DeletingCustomerState(customer, previousState)
            is CustomersActions.RejectCustomerDeletion -> previousState
            else -> super.applyAction(action)
        }
    }

    /**
     * After CustomerDeleted, the customer list reloads instead of returning to the deleted
     * customer's details.
     */
    class DeletingCustomerState(val customer: Customer, val previousState: CustomerDetailsState) : CustomersState() {

        override fun applyAction(action: Actions): State = when (action) {
            is CustomersActions.CustomerDeleted -> LoadingCustomersState()
            else -> super.applyAction(action)
        }
    }
}
