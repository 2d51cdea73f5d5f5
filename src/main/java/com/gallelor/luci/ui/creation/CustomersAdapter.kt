/*
 * Binds Customer items into customer_list_item rows and reports a row tap through onItemClick and
 * a new-order link tap through the optional onNewOrderClick. The caller reassigns customers and
 * then notifies the adapter; getItemCount and binding read that list directly. Each view holder
 * remembers the customer last bound to it, so its row click listener, set once, reports the
 * current customer rather than the one the holder was created for.
 */
package com.gallelor.luci.ui.creation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.common.Customer
import com.gallelor.luci.utils.spacedDigits
import com.gallelor.wayroo.R

class CustomersAdapter(
    private val onItemClick: (Customer) -> Unit,
    private val onNewOrderClick: ((Customer) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.customer_list_item, parent, false
        )

        return CustomersViewHolder(v)
    }

    /**
     * This changes only when the caller reassigns customers and then calls a notify method.
     */
    override fun getItemCount() = customers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CustomersViewHolder).apply {
            val customer = customers[position]
            currentCustomer = customer
            name.text = customer.fullName
            email.text = customer.email
            // A null phone hides the view, and a present phone sets it visible again, because a
            // recycled row may have been hidden earlier.
            customer.phone?.let {
                phone.visibility = View.VISIBLE
                phone.text = it
            } ?: kotlin.run {
                phone.visibility = View.GONE
            }
            currentCustomer.phone.spacedDigits().let {
                phone.contentDescription = it
            }
            // With a null callback nothing is touched, so the link keeps its layout visibility;
            // otherwise the listener is reset on each bind and reads currentCustomer when clicked.
            onNewOrderClick?.let {
                newOrderLink.visibility = View.VISIBLE
                newOrderLink.setOnClickListener { _ -> it(currentCustomer) }
            }
        }
    }

    inner class CustomersViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * This is assigned in onBindViewHolder; a click before the first bind would throw.
         */
        lateinit var currentCustomer: Customer
        val name: TextView = itemView.findViewById(R.id.customerName)
        val email: TextView = itemView.findViewById(R.id.customerEmail)
        val phone: TextView = itemView.findViewById(R.id.customerPhone)
        val newOrderLink: TextView = itemView.findViewById(R.id.new_order)

        init {
            v.setOnClickListener {
                onItemClick(currentCustomer)
            }
        }
    }

    /**
     * Reassigning this does not notify the RecyclerView on its own.
     */
    var customers: List<Customer> = emptyList()
}
