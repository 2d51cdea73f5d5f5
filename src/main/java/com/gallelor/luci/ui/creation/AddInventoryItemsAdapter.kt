/*
 * Drives a RecyclerView of inventory items, where the user picks an amount for each product. The
 * item list is held by position and the chosen amounts are held by product id. Each is replaced
 * through its own DiffUtil callback, so only rows that differ get change notifications. Each row's
 * add and remove buttons get an InventoryQuantityClickListener holding this adapter and the row's
 * holder, with mode 0 for add and 1 for remove. Binding a row stores its item and on-hand quantity
 * on the holder.
 */
package com.gallelor.luci.ui.creation

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.loadProductImages
import com.gallelor.luci.makeGone
import com.gallelor.luci.utils.showText
import com.gallelor.wayroo.R
import unnamed.InventoryQuantityClickListener

class AddInventoryItemsAdapter(
    val onItemClick: (Pair<InventoryItem, Int>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Chosen amount per product id; a product missing from the map shows INITIAL_VALUE. Replace it
     * through replaceSelectedItems, because a direct assignment sends no change notifications.
     */
    var selectedAmounts = emptyMap<Int, Int>()
    /**
     * Positions in this list are the adapter positions. Replace it through replaceItems, because a
     * direct assignment skips the change notifications.
     */
    var items = emptyList<InventoryItem>()

    /**
     * The order the items are added to, when adding to an existing order.
     */
    private var order: Order? = null

    override fun getItemCount(): Int = items.size

    fun setOrder(order: Order) {
        this.order = order
    }

    /**
     * Swaps in a new item list, animating only the rows that changed.
     */
    fun replaceItems(newItems: List<InventoryItem>) {
        // The diff must be computed before items is reassigned, because the callback reads the old
        // list from adapter.items.
        val diff = DiffUtil.calculateDiff(ReplaceItemsDiffCallback(this, newItems))
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Shows new chosen amounts, keyed by product id, redrawing only the rows whose amount changed.
     */
    fun replaceSelectedItems(selectedItems: Map<InventoryItem, Int>) {
        // Re-keys by product id, so two entries whose items share a product id collapse into one,
        // and the later one in iteration order wins.
        val newAmounts = selectedItems.mapKeys { it.key.product.id }
        // Follows the same order as replaceItems: diff against the old selectedAmounts first, then
        // assign.
        val diff = DiffUtil.calculateDiff(ReplaceSelectedItemsDiffCallback(this, newAmounts))
        selectedAmounts = newAmounts
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.taggeditem_list_item, parent, false)
            .let { InventoryItemViewHolder(it) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InventoryItemViewHolder).apply {
            // currentItem and quantity are refreshed on every bind, because holders are recycled
            // across positions.
            currentItem = items[position].also { item ->
                quantity = item.quantityOnHand
                nameView.showText(item.product.name)
                amountView.showText(resources.getString(R.string.item_on_hand_template, item.quantityOnHand))
                costView.showText(resources.getString(R.string.item_cost_template, item.salePrice))
                skuView.showText(resources.getString(R.string.item_sku_template, item.product.sku))
                val number = item.itemNumberRetailerAssigned
                val hasNumber = !number.isNullOrBlank()
                // Hides the number row when the retailer-assigned number is null, empty or only
                // whitespace.
                if (!hasNumber) numberView.makeGone() else numberView.showText(
                    resources.getString(
                        R.string.item_number_template,
                        number
                    )
                )
                // For example, a product with no entry in selectedAmounts shows 0.
                val displayedAmount = selectedAmounts[item.product.id] ?: INITIAL_VALUE
                displayAmountView.showText(displayedAmount.toString())
                imageView.loadProductImages(item.product.image)
            }
        }
    }

    /**
     * This is an inner class, so this@AddInventoryItemsAdapter in init refers to the owning
     * adapter.
     */
    inner class InventoryItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val resources: Resources = itemView.resources
        val nameView: TextView = itemView.findViewById(R.id.item_name)
        val amountView: TextView = itemView.findViewById(R.id.item_amount)
        val costView: TextView = itemView.findViewById(R.id.item_cost)
        val numberView: TextView = itemView.findViewById(R.id.item_number)
        val skuView: TextView = itemView.findViewById(R.id.item_sku)
        val imageView: ImageView = itemView.findViewById(R.id.item_image)
        val displayAmountView: TextView = itemView.findViewById(R.id.item_toggleable_amount)
        /**
         * Set on each bind; reading it before the first bind throws.
         */
        lateinit var currentItem: InventoryItem
        var quantity: Int? = null

        /**
         * Listeners are set once per holder and survive recycling, so the row they act on is
         * whatever this holder was last bound to.
         */
        init {
            // mode 0 for the add button, 1 for the remove button
            itemView.findViewById<View>(R.id.item_add_amount).setOnClickListener(InventoryQuantityClickListener(this@AddInventoryItemsAdapter, this, 0))
            itemView.findViewById<View>(R.id.item_remove_amount).setOnClickListener(InventoryQuantityClickListener(this@AddInventoryItemsAdapter, this, 1))
        }
    }

    companion object {
        /**
         * Amount shown for a product that has no entry in selectedAmounts.
         */
        const val INITIAL_VALUE = 0
    }
}
