/*
 * Computes a new selected amount for the holder's item and passes the item and amount to
 * adapter.onItemClick. Type 0 steps up, capped at holder.quantity, which counts as 0 when null.
 * Other types step down, floored at 0.
 */
package unnamed

import android.view.View
import com.gallelor.luci.ui.creation.AddInventoryItemsAdapter

class InventoryQuantityClickListener(private val adapter: AddInventoryItemsAdapter, private val holder: AddInventoryItemsAdapter.InventoryItemViewHolder, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val newValue = when (type) {
            0 -> {
                val selected = adapter.selectedAmounts[holder.currentItem.product.id] ?: 0

                // With quantity 3, a selection of 1 becomes 2, and a selection of 3 stays 3. A
                // selection above the quantity is pulled down to the quantity.
                val quantity = if (selected >= (holder.quantity ?: 0)) {
                    (holder.quantity ?: 0)
                } else {
                    selected + 1
                }
                Pair(holder.currentItem, quantity)
            }
            else -> {
                // A missing entry counts as 1 here, so decrementing an unselected item yields 0.
                val selected = adapter.selectedAmounts[holder.currentItem.product.id] ?: 1
                Pair(holder.currentItem, if (selected > 0) {
                    selected - 1
                } else {
                    0
                })
            }
        }
        adapter.onItemClick(newValue)
    }
}
