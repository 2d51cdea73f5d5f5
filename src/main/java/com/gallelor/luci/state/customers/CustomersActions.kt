/*
 * Defines the closed set of events that the customer screens react to. Each
 * CustomersState.applyAction matches them with `is` checks and returns the next state. Actions
 * with fields carry the page, query, count or record that the next state is built from. Actions
 * without fields only trigger a transition.
 */
package com.gallelor.luci.state.customers

import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.Actions

sealed class CustomersActions : Actions {
    class LoadCustomers(val totalCount: Int, val customers: List<Customer>) : CustomersActions()
    class LoadMore(val newCustomers: List<Customer>) : CustomersActions()
    /**
     * Actions without a payload are classes, not objects, so each instance is distinct. Matching
     * works by type alone.
     */
    class Refresh : CustomersActions()
    class Select(val customer: Customer) : CustomersActions()
    class Unselect : CustomersActions()
    class Search(val resultCount: Int, val query: String,  val customers: List<Customer>) : CustomersActions()
    class CancelCreation : CustomersActions()
    class StartCustomerCreation : CustomersActions()
    class CreateCustomer : CustomersActions()
    class HandOffToOrderCreation(val customer: Customer) : CustomersActions()
    class ReturnToCustomers : CustomersActions()
    /**
     * The customer argument is not stored as a property, so handlers can't read it.
     * CustomerDetailsState uses its own customer when handling this action and CheckOrderHistory.
     */
    class StartEditCustomer(customer: Customer) : CustomersActions()
    class EditCustomer(val customer: Customer) : CustomersActions()
    class CheckOrderHistory(customer: Customer) : CustomersActions()
    class DismissOrderHistory : CustomersActions()
    class CancelCustomerEdit : CustomersActions()
    class InputCustomerData : CustomersActions()
    class LoadOrderHistory(val totalCount: Int, val orders: List<Order>) : CustomersActions()
    /**
     * The init block assigns the passed ArrayList to a read-only List property. The property
     * refers to that same list and does not copy it.
     */
    class LoadMoreOrderHistory(val totalCount: Int, orders: ArrayList<Order>) : CustomersActions() {
        val orders: List<Order>
        init {
            this.orders = orders
        }
    }
    class SelectOrder(val order: Order) : CustomersActions()
    class CustomerDeleted : CustomersActions()
    class AcceptCustomerDeletion : CustomersActions()
    class RejectCustomerDeletion : CustomersActions()
}
