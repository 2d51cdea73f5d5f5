/*
 * Binds orders to rows that show the order number, a date and the total, and reports row taps
 * through onItemClick. Callers replace the orders list directly, and the adapter sends no change
 * notification itself, so callers must signal changes. Each view holder keeps the order it last
 * bound, and its click listener reads that field, so a tap reports the row's current order.
 */
package com.gallelor.luci.ui.customers

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.utils.formatDate
import com.gallelor.wayroo.R

class OrderHistoryAdapter(
    internal val onItemClick: ((Order) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var orders = listOf<Order>()

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OrdersViewHolder).run {
            order = orders[position]
            totalView.text = resources.getString(R.string.total_template, order!!.orderTotal)
            // Uses the completion date when present and the creation date otherwise; for example,
            // an order with completed null shows its created date.
            order!!.completed?.let {
                dateView.text = formatDate(it)
            } ?: run {
                dateView.text = formatDate(order!!.created)
            }
            orderNumberView.text = resources.getString(R.string.order_number_template, order!!.orderId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parent.run {
            val inflater = LayoutInflater.from(context)
            // Passes false because RecyclerView attaches each row itself.
            val view = inflater.inflate(R.layout.order_history_list_item, this, false)
            OrdersViewHolder(view)
        }
    }

    inner class OrdersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val orderNumberView: TextView = view.findViewById(R.id.orderItemNumber)
        internal val dateView: TextView = view.findViewById(R.id.orderItemDate)
        internal val totalView: TextView = view.findViewById(R.id.orderItemTotal)
        internal val resources: Resources = view.resources
        /**
         * Stays null until the first bind, so a click before then does nothing.
         */
        internal var order: Order? = null

        init {
            view.setOnClickListener {
                order?.let { onItemClick(it) }
            }
        }
    }
}
