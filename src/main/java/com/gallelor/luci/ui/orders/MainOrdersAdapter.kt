/*
 * Lists orders with their number, customer, date, status and total. The caller assigns the orders
 * list. Each holder records the order it currently shows, and a click listener attached once per
 * holder reports taps.
 */
package com.gallelor.luci.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.wayroo.R
import unnamed.OrderActionClickListener

/**
 * The orders list; a tapped row hands its order to listener.
 */
class MainOrdersAdapter(val listener: (Order) -> Unit) : RecyclerView.Adapter<MainOrdersAdapter.OrdersViewHolder>() {

    /**
     * Assigning a new list does not refresh the rows by itself; nothing in this class notifies the
     * adapter.
     */
    var orders: List<Order> = listOf()

    override fun getItemCount(): Int = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersViewHolder =
        OrdersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_list_item, parent, false))

    override fun onBindViewHolder(holder: OrdersViewHolder, position: Int) {
        val order = orders[position]
        // Replaced on every bind because holders are reused across rows.
        holder.currentOrder = order
        holder.orderNumber.text = holder.itemView.context.getString(R.string.order_number_template, order.orderId.toString())
        holder.customerName.text = order.customer.fullName
        holder.date.text = order.created.formatDate(formatterDayDateTime)
        // The status string is shown as the order carries it, without formatting.
        holder.status.text = order.status
        holder.total.text = formatCurrency(order.orderTotal)
    }

    inner class OrdersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var currentOrder: Order
        val orderNumber: TextView = view.findViewById(R.id.orderNumber)
        val customerName: TextView = view.findViewById(R.id.customerName)
        val date: TextView = view.findViewById(R.id.orderDate)
        val status: TextView = view.findViewById(R.id.orderStatus)
        val total: TextView = view.findViewById(R.id.orderTotal)

        init {
            // Attached once when the holder is made; the holder passed in carries currentOrder,
            // which each bind refreshes.
            view.setOnClickListener(OrderActionClickListener(this@MainOrdersAdapter, OrderActionClickListener.ORDER_ROW, this))
        }
    }
}
