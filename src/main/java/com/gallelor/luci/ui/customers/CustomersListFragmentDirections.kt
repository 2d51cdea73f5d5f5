/*
 * Gives navigation directions for the single action from the customer list to the add-customer
 * screen; the private constructor leaves only the factory.
 */
package com.gallelor.luci.ui.customers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallelor.wayroo.R

class CustomersListFragmentDirections private constructor() {
  companion object {
    fun actionCustomersFragmentToCustomersAddFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_customers_fragment_to_customers_add_fragment)
  }
}
