/*
 * Shows cash-or-check order tax records in a RecyclerView, one tax_item row per record.
 * replaceTaxes passes itself and the new list to OrdersTaxesDiffCallback, which reads items as the
 * old list. It then swaps the list and lets DiffUtil send the row changes. Each row is filled
 * through the TextViews cached in OrdersTaxesViewHolder.
 */
package com.gallelor.luci.ui.reports

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.taxes.CashOrCheckTaxes
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatterDayDate
import com.gallelor.luci.utils.parseZonedDate
import com.gallelor.wayroo.R

class OrdersTaxesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items : List<CashOrCheckTaxes> = emptyList()

    override fun getItemCount() = items.size

    fun replaceTaxes(newItems: List<CashOrCheckTaxes>) {
        // This must run before items is reassigned, because the callback compares adapter.items
        // with newItems. Swapping first would diff the new list against itself and notify no
        // changes.
        val diff = DiffUtil.calculateDiff(OrdersTaxesDiffCallback(this, newItems))
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actualItem = items[position]
        (holder as OrdersTaxesViewHolder).apply {
            // A return order uses return_number_template and any other order uses
            // order_number_template; either one gets orderId as its format argument.
            headerLabel.text = resources.getString(if (actualItem.isReturnOrder) R.string.return_number_template else R.string.order_number_template, actualItem.orderId)
            val paymentMethodString = actualItem.paymentMethod.name
            // Joins the payment method's name and the completed date, so a method named CASH gives
            // "CASH, " followed by the formatted day.
            dateLabel.text = "${paymentMethodString}, ${parseZonedDate(actualItem.completed).format(formatterDayDate)}"
            bottomLabel.text = actualItem.customerName
            startCostLabel.text = formatCurrency(actualItem.orderTotal)
            endCostLabel.text = formatCurrency(actualItem.salesTaxAmount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tax_item, parent, false)
        return OrdersTaxesViewHolder(view)
    }

    inner class OrdersTaxesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerLabel = itemView.findViewById<TextView>(R.id.main_header_label)
        val dateLabel = itemView.findViewById<TextView>(R.id.date_label)
        val bottomLabel = itemView.findViewById<TextView>(R.id.bottom_label)
        val startCostLabel = itemView.findViewById<TextView>(R.id.start_cost_label)
        val endCostLabel = itemView.findViewById<TextView>(R.id.end_cost_label)
        val resources = view.resources
    }
}
