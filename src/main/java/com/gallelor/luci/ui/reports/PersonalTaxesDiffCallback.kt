/*
 * Compares the personal tax adapter's current items with a new list for DiffUtil. Rows with the
 * same orderId are treated as the same item, and one is rebound only when its record is not equal
 * to the new one.
 */
package com.gallelor.luci.ui.reports

import androidx.recyclerview.widget.DiffUtil
import com.gallelor.luci.api.models.taxes.PersonalUseTaxes

class PersonalTaxesDiffCallback(private val adapter : PersonalTaxesAdapter, private val newItems: List<PersonalUseTaxes>) : DiffUtil.Callback() {

    override fun getOldListSize() = adapter.items.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.items[oldItemPosition].orderId == newItems[newItemPosition].orderId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.items[oldItemPosition] == newItems[newItemPosition]
    }
}
