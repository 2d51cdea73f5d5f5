/*
 * Defines the sealed set of actions that the order-creation screens dispatch, and
 * OrderCreationState matches on these types to choose the next state. Each subclass is a one-off
 * message. The ones with fields carry exactly what the receiving state copies into its successor:
 * a loaded page, a picked customer or a flag value.
 */
package com.gallelor.luci.state.creation

import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.interfaces.Actions

sealed class OrderCreationActions : Actions {
    class CancelOrder: OrderCreationActions()
    class SaveOrder(val order: Order): OrderCreationActions()
    class ChangeChargeTax(val chargeTax: Boolean): OrderCreationActions()

    /**
     * page is stored unchanged as the page of the customer list built from this action.
     */
    class LoadCustomers(val page: Int, val customers: List<Customer>): OrderCreationActions()
    class RefreshCustomers: OrderCreationActions()
    /**
     * New customers are appended after the ones already listed.
     */
    class LoadMoreCustomers(val newCustomers: List<Customer>): OrderCreationActions()
    /**
     * resultCount is stored in the search state's page field, and searchedCustomers replaces the
     * shown list instead of being appended to it.
     */
    class CustomerSearch(val resultCount: Int, val query: String, val searchedCustomers: List<Customer>): OrderCreationActions()
    class SelectCustomer(val selectedCustomer: Customer): OrderCreationActions()
    class CheckoutAsGuest(): OrderCreationActions()
    class StartCustomerCreation(): OrderCreationActions()
    class CreateCustomer(val customer: Customer): OrderCreationActions()
    class CancelCreateCustomer: OrderCreationActions()

    /**
     * None of these item actions carry data, so only the state that receives one decides what
     * happens.
     */
    class LoadItems(): OrderCreationActions()
    class AddItems(): OrderCreationActions()
    class CancelItemsAdd(): OrderCreationActions()
    class RemoveItem(): OrderCreationActions()
    class BeginCheckout(): OrderCreationActions()

    class ChangeToBeShipped(val toBeShipped: Boolean): OrderCreationActions()
    class ChangeFreeShipping(val freeShipping: Boolean): OrderCreationActions()
    class PersistOrderNotes(val notes: String): OrderCreationActions()

    class FinishHandOff(): OrderCreationActions()
    class Back: OrderCreationActions()
}
