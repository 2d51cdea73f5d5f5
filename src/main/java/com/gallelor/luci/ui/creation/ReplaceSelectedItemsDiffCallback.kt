/*
 * Diffs a change of chosen amounts over an unchanged item list. Both sides use adapter.items, so
 * positions line up one to one. A row counts as changed when its product's amount differs between
 * the adapter's current map and the new one.
 */
package com.gallelor.luci.ui.creation

import androidx.recyclerview.widget.DiffUtil

class ReplaceSelectedItemsDiffCallback(val adapter: AddInventoryItemsAdapter, val selectedAmounts: Map<Int, Int>): DiffUtil.Callback() {
    override fun getOldListSize(): Int = adapter.items.size
    override fun getNewListSize(): Int = adapter.items.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = adapter.items[oldItemPosition].product.id == adapter.items[newItemPosition].product.id
    /**
     * A product absent from both maps compares null with null and stays unchanged. A product
     * absent from only one map, for example null against 2, marks the row changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = adapter.selectedAmounts[adapter.items[oldItemPosition].product.id] == selectedAmounts[adapter.items[newItemPosition].product.id]
}
