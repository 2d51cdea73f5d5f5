/*
 * Handles clicks in the line-item popup menus by menu item id. LineItemMenuListener reads ids 0 to
 * 2, and FreeLineItemMenuListener reads ids 0 and 1. Each id either opens the adapter's quantity
 * dialog or calls onDismiss before passing a change or a removal to the adapter. Any other id does
 * nothing.
 */
package unnamed

import android.view.MenuItem
import android.widget.PopupMenu
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.ui.orders.OrdersLineItemsAdapter

class LineItemMenuListener(
    private val lineItem: LineItem,
    private val adapter: OrdersLineItemsAdapter,
    private val holder: OrdersLineItemsAdapter.LineItemViewHolder
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            // With a single unit there is no count to choose, so a give-away of 1 is reported
            // directly. With more units the dialog opens with the flag set to true.
            0 -> {
                if (lineItem.quantity == 1) {
                    adapter.onDismiss?.invoke()
                    adapter.onGiveAwayChanged?.invoke(lineItem, 1)
                } else {
                    adapter.showQuantityDialog(lineItem, holder.resources, true)
                }
            }
            1 -> adapter.showQuantityDialog(lineItem, holder.resources, false)
            2 -> {
                // onDismiss runs before onRemoveItem, in the same order used for every direct
                // change in this file.
                adapter.onDismiss?.invoke()
                adapter.onRemoveItem(lineItem)
            }
        }

        // Every click, handled or not, returns false, so the menu treats it as not consumed.
        return false
    }
}

class FreeLineItemMenuListener(
    private val adapter: OrdersLineItemsAdapter,
    private val lineItem: LineItem,
    private val holder: OrdersLineItemsAdapter.LineItemViewHolder
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            // Id 0 here does what id 1 does in LineItemMenuListener: it opens the dialog with
            // false. Id 1 matches id 2 there and removes the item.
            0 -> adapter.showQuantityDialog(lineItem, holder.resources, false)
            1 -> {
                adapter.onDismiss?.invoke()
                adapter.onRemoveItem(lineItem)
            }
        }

        return false
    }
}
