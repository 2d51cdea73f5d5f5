/*
 * Lets DiffUtil compare the adapter's current items with an incoming list, matching rows by
 * product id. It reads adapter.items as the old list, so it must run before that field is
 * reassigned.
 */
package com.gallelor.luci.ui.creation

import androidx.recyclerview.widget.DiffUtil
import com.gallelor.luci.api.models.inventory.InventoryItem

class ReplaceItemsDiffCallback(val adapter: AddInventoryItemsAdapter, val newItems: List<InventoryItem>): DiffUtil.Callback() {
    override fun getOldListSize(): Int = adapter.items.size
    override fun getNewListSize(): Int = newItems.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = adapter.items[oldItemPosition].product.id == newItems[newItemPosition].product.id
    /**
     * Relies on InventoryItem's equals to decide whether a matched row needs rebinding.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = adapter.items[oldItemPosition] == newItems[newItemPosition]
}
