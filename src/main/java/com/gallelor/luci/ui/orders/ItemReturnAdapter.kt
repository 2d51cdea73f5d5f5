/*
 * Lists an order's past returns, one row each with its number, creation date and total. Each row's
 * holder records the return it shows, and a click listener attached once per holder reports taps.
 */
package com.gallelor.luci.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.wayroo.R
import unnamed.OrderActionClickListener

/**
 * The past returns of an order; a tapped row hands its return to listener.
 */
class ItemReturnAdapter(
    val initialData: List<OrderReturn>,
    val listener: (OrderReturn) -> Unit,
) : RecyclerView.Adapter<ItemReturnAdapter.ReturnOrderHolder>() {

    override fun getItemCount(): Int = initialData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnOrderHolder =
        ReturnOrderHolder(LayoutInflater.from(parent.context).inflate(R.layout.returned_item_layout, parent, false))

    override fun onBindViewHolder(holder: ReturnOrderHolder, position: Int) {
        val orderReturn = initialData[position]
        // Replaced on every bind because holders are reused across rows.
        holder.currentItem = orderReturn
        // The return's id is shown with the same template used for order numbers.
        holder.returnNumber.text = holder.itemView.context.getString(R.string.order_number_template, orderReturn.id.toString())
        holder.date.text = orderReturn.created.formatDate(formatterDayDateTime)
        holder.total.text = formatCurrency(orderReturn.orderTotal)
    }

    inner class ReturnOrderHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var currentItem: OrderReturn
        val returnNumber: TextView = view.findViewById(R.id.returnNumber)
        val date: TextView = view.findViewById(R.id.returnDate)
        val total: TextView = view.findViewById(R.id.returnTotal)

        init {
            // Attached once when the holder is made, not on each bind; the holder passed in
            // carries currentItem, which each bind refreshes.
            view.setOnClickListener(OrderActionClickListener(this@ItemReturnAdapter, OrderActionClickListener.RETURN_ITEM, this))
        }
    }
}
