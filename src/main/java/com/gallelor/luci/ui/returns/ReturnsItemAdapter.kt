/*
 * Binds each line item of an order to a row showing the quantity left and the count picked for
 * return. Those counts come from itemQuantities, which the caller supplies. Nothing here calls
 * notify, so a caller that replaces order or itemQuantities must refresh the adapter itself.
 */
package com.gallelor.luci.ui.returns

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.loadProductImages
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

/**
 * Lists every line item of the order and reports Increment or Decrement clicks per item through onItemChanged;
 * it does not change quantities itself.
 */
class ReturnsItemAdapter(var order: Order,
                         val onItemChanged: (LineItem, ReturnItemActions) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by lineItemId, holding the count selected for return; an item with no entry counts as
     * 0.
     */
    var itemQuantities: Map<Int, Int> = mapOf()

    override fun getItemCount(): Int {
        return order.lineItems.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates ReturnItemViewHolder.
        viewHolder as ReturnItemViewHolder

        val lineItem = order.lineItems[position]
        val selectedReturned = itemQuantities[lineItem.lineItemId] ?: 0
        val product = lineItem.product

        viewHolder.apply {
            itemNameView.text = product?.name
            itemTagView.text = product?.sku
            // With quantity 3 and 1 selected, the row shows 2.
            quantityView.text = (lineItem.quantity - selectedReturned).toString()
            freeItemView.visibility = if (lineItem.isFree) View.VISIBLE else View.GONE

            // Shows the selection minus what was already returned, e.g. 2 selected and 1 already
            // returned formats 1.
            totalReturnedView.text = resources.getString(
                R.string.return_template,
                selectedReturned - lineItem.quantityReturned
            )

            priceView.text = formatCurrency(lineItem.grossAmount)
            imageView.loadProductImages(product?.image)

            // When the order has only one returnable item, both buttons are disabled, so its
            // quantity can't be changed here.
            incrementButton.isEnabled = !order.containsOnlyOneReturnableItem
            decrementButton.isEnabled = !order.containsOnlyOneReturnableItem

            // Ends only the apply block, leaving the click listeners unset for such orders.
            if (order.containsOnlyOneReturnableItem) return@apply

            // Each listener captures this row's lineItem, and rebinding the holder replaces it.
            incrementButton.setOnClickListener { onItemChanged(lineItem, ReturnItemActions.Increment) }
            decrementButton.setOnClickListener { onItemChanged(lineItem, ReturnItemActions.Decrement) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ReturnItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.return_list_item, viewGroup, false)
        )
    }

    /**
     * Looks up each child view once when the holder is created, so binding reuses the references.
     */
    inner class ReturnItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemNameView: TextView = view.findViewById(R.id.item_name)
        val itemTagView: TextView = view.findViewById(R.id.item_tag)
        val imageView: ImageView = view.findViewById(R.id.image)
        val totalReturnedView: TextView = view.findViewById(R.id.total_returned)

        val quantityView: TextView = view.findViewById(R.id.quantity)
        val freeItemView: TextView = view.findViewById(R.id.free_item)
        val priceView: TextView = view.findViewById(R.id.price)

        val incrementButton: ImageButton = view.findViewById(R.id.increment)
        val decrementButton: ImageButton = view.findViewById(R.id.decrement)

        /**
         * Kept for formatting the return_template string during binding.
         */
        val resources = view.resources
    }
}
