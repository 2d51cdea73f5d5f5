/*
 * Turns a tap on one customer action view into the matching step, chosen by the integer given at
 * construction. Ordering and history go to the view model, e-mail and phone go to shared helpers,
 * and SMS and maps are sent as implicit intents. Each listener instance serves one customer and
 * one action.
 */
package com.gallelor.luci.ui.customers

import android.content.Intent
import android.net.Uri
import android.view.View
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.utils.sendEmail
import com.gallelor.luci.utils.dialPhone

// action selects: 0 new order, 1 order history, 2 e-mail, 3 call, 4 SMS, otherwise show the address on a map
class CustomerDetailClickListener(
    private val fragment: CustomerDetailFragment,
    private val customer: Customer,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> fragment.viewModel.createOrder(customer)
            1 -> fragment.viewModel.stateMachine.dispatch(
                CustomersActions.CheckOrderHistory(customer))
            2 -> fragment.sendEmail(customer.email, "Sample Subject")
            3 -> fragment.dialPhone(customer.phone.orEmpty())
            4 -> {
                // ACTION_VIEW with an sms: URI lets the system pick the messaging app, and the
                // sms_body extra pre-fills the text.
                val smsIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.fromParts("sms", customer.phone, null)
                    putExtra("sms_body", "Sample message")
                }
                // resolveActivity returns null when no installed app handles the intent, so the
                // tap then does nothing instead of throwing ActivityNotFoundException.
                smsIntent.resolveActivity(fragment.requireActivity().packageManager)?.let {
                    fragment.startActivity(smsIntent)
                }
            }
            else -> {
                val address = customer.address!!
                val addressElements = mutableListOf<String>()
                addressElements.add(address.line1.orEmpty())
                // A null or empty second line is left out. For example, line1 "1 Main St", an
                // empty line2, city "Austin", state "TX", zip "78701" and a null country give "1
                // Main St Austin, TX 78701 USA".
                address.line2?.takeIf { it.isNotEmpty() }?.let { addressElements.add(it) }
                addressElements.add("${address.city}, ${address.state} ${address.zip} ${address.country ?: "USA"}")

                // Percent-encoding keeps spaces and commas valid inside the geo: query.
                // Coordinates 0,0 with q= ask the map app to search for the address text.
                val fullAddress = Uri.encode(addressElements.joinToString(separator = " "))
                val mapIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("geo:0,0?q=$fullAddress")
                )
                mapIntent.resolveActivity(fragment.requireActivity().packageManager)?.let {
                    fragment.startActivity(mapIntent)
                }
            }
        }
    }
}
