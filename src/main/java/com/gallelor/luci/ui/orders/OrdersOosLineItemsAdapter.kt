/*
 * Lists the out-of-stock lines of an order, each showing its name, number, ordered and on-hand
 * quantities, and price. The list is fixed when the adapter is made, since it cannot be replaced
 * afterwards.
 */
package com.gallelor.luci.ui.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

/**
 * The out-of-stock lines of an order in the recreate sheet: ordered against on-hand quantity.
 */
class OrdersOosLineItemsAdapter(private val items: List<OosItem>) :
    RecyclerView.Adapter<OrdersOosLineItemsAdapter.OosItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OosItemViewHolder =
        OosItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_oos_line_item_list, parent, false))

    override fun onBindViewHolder(holder: OosItemViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // itemNo is shown when present; otherwise the SKU is used.
        holder.sku.text = item.itemNo ?: item.sku
        // The template receives the ordered quantity first and the on-hand quantity second.
        holder.quantities.text = holder.itemView.context.getString(R.string.oos_quantities_template, item.qtyOnOrder, item.qtyOnHand)
        // A free line shows the free label in place of its MSRP.
        holder.price.text = if (item.isFree) holder.itemView.context.getString(R.string.free) else formatCurrency(item.msrp)
    }

    class OosItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.oosItemName)
        val sku: TextView = view.findViewById(R.id.oosItemSku)
        val quantities: TextView = view.findViewById(R.id.oosItemQuantities)
        val price: TextView = view.findViewById(R.id.oosItemPrice)
    }
}
