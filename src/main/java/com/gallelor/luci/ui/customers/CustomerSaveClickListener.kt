/*
 * Handles the save button of the customer form. Both paths read the form through buildCustomer.
 * Action 0 then creates a customer, while any other value updates one, with the view-model call
 * chosen by the current state.
 */
package com.gallelor.luci.ui.customers

import android.view.View
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.orders.OrdersState

// action 0 creates a new customer, any other value saves the edited one
class CustomerSaveClickListener(
    private val action: Int,
    private val fragment: CustomerCreationOrEditFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val customer = fragment.buildCustomer()
                // Disabling the button before the create call stops a second tap from submitting
                // the same customer twice; nothing here re-enables it.
                v.isEnabled = false
                fragment.viewModel.createCustomer(
                    firstName = customer.firstName!!,
                    lastName = customer.lastName!!,
                    address = customer.address,
                    phone = customer.phone,
                    email = customer.email,
                    storeNote = customer.note?.description
                )
            }
            else -> {
                val customer = fragment.buildCustomer()
                // Only these two states lead to an update, and any other state makes the tap a
                // no-op. The id comes from the customer held in the state, not from the rebuilt
                // form.
                when (val state = fragment.viewModel.state.value) {
                    is CustomersState.CustomerEditState -> {
                        fragment.viewModel.editCustomer(customerId = state.customer.storeCustomerId.toString(), customer = customer)
                    }
                    is OrdersState.EditingOrderCustomerDetailsState -> {
                        fragment.viewModel.editOrderCustomer(customerId = state.customer.storeCustomerId.toString(), customer = customer, order = state.order)
                    }
                }

            }
        }
    }
}
