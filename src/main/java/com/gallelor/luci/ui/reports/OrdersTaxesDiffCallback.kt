/*
 * Tells DiffUtil how the adapter's current items differ from a new list. Rows are matched by
 * orderId, and a matched row counts as changed only when its record is not equal to the new one.
 */
package com.gallelor.luci.ui.reports

import androidx.recyclerview.widget.DiffUtil
import com.gallelor.luci.api.models.taxes.CashOrCheckTaxes

class OrdersTaxesDiffCallback(private val adapter : OrdersTaxesAdapter, private val newItems: List<CashOrCheckTaxes>) : DiffUtil.Callback() {

    override fun getOldListSize() = adapter.items.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.items[oldItemPosition].orderId == newItems[newItemPosition].orderId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.items[oldItemPosition] == newItems[newItemPosition]
    }
}
