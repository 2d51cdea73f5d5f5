/*
 * Shows personal-use tax records in a RecyclerView, using the same tax_item layout as the order
 * taxes list. replaceTaxes diffs the current items against the new list through
 * PersonalTaxesDiffCallback before swapping them in. Each row shows the product name, completion
 * date, a fixed personal-use label, the wholesale amount and the tax amount.
 */
package com.gallelor.luci.ui.reports

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.taxes.PersonalUseTaxes
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatterDayDate
import com.gallelor.luci.utils.parseZonedDate
import com.gallelor.wayroo.R

class PersonalTaxesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items : List<PersonalUseTaxes> = emptyList()

    override fun getItemCount() = items.size

    fun replaceTaxes(newItems: List<PersonalUseTaxes>) {
        // This is computed while items still holds the old list, since the callback reads
        // adapter.items as the old side. dispatchUpdatesTo then issues the insert, remove, move
        // and change notifications for the new list.
        val diff = DiffUtil.calculateDiff(PersonalTaxesDiffCallback(this, newItems))
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actualItem = items[position]
        (holder as PersonalTaxesViewHolder).apply {
            headerLabel.text = actualItem.productName
            dateLabel.text = parseZonedDate(actualItem.completed).format(formatterDayDate)
            // Unlike the order rows, the bottom label here is the same string resource on every
            // row rather than a customer name.
            bottomLabel.text = resources.getString(R.string.personal_use)
            startCostLabel.text = formatCurrency(actualItem.wholesaleAmount)
            endCostLabel.text = formatCurrency(actualItem.taxAmount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tax_item, parent, false)
        return PersonalTaxesViewHolder(view)
    }

    inner class PersonalTaxesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerLabel = itemView.findViewById<TextView>(R.id.main_header_label)
        val dateLabel = itemView.findViewById<TextView>(R.id.date_label)
        val bottomLabel = itemView.findViewById<TextView>(R.id.bottom_label)
        val startCostLabel = itemView.findViewById<TextView>(R.id.start_cost_label)
        val endCostLabel = itemView.findViewById<TextView>(R.id.end_cost_label)
        val resources = view.resources
    }
}
