/*
 * Shows an order's line items with name, number, quantity, price, a free badge and an image. When
 * a quantity callback is given, each row gets an actions menu whose listener receives this
 * adapter. showQuantityDialog then asks for a number and passes it to
 * LineItemQuantityDialogListener. The adapter needs to be attached to a RecyclerView before any
 * dialog opens, because dialogs take their context from anchorView.
 */
package com.gallelor.luci.ui.orders

import android.content.res.Resources
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.loadProductImages
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.LineItemQuantityDialogListener
import unnamed.CustomerInvoiceLineItemClickListener

/**
 * The line items of an order. With onRemoveItem set (the edit screen) each row has a menu to give
 * items away, change the quantity or remove the line; the detail screen shows the rows only.
 */
class OrdersLineItemsAdapter(
    var items: List<LineItem>,
    val onRemoveItem: (LineItem) -> Unit = {},
    val onQuantityChanged: ((LineItem, Int) -> Unit)? = null,
    val onGiveAwayChanged: ((LineItem, Int) -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
) : RecyclerView.Adapter<OrdersLineItemsAdapter.LineItemViewHolder>() {

    /** The list this adapter is attached to; dialogs open from its context. */
    var anchorView: View? = null

    // Must run before showQuantityDialog, which dereferences anchorView with !!.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        anchorView = recyclerView
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineItemViewHolder =
        LineItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_line_item_list, parent, false))

    override fun onBindViewHolder(holder: LineItemViewHolder, position: Int) {
        val item = items[position]
        // Lines without a product fall back to their description.
        holder.name.text = item.product?.name ?: item.description
        // The retailer-assigned number comes first; the product SKU is used only when that is
        // null.
        holder.itemNumber.text = item.itemNumberRetailerAssigned ?: item.product?.sku
        // The plural form is chosen by the quantity, so 1 gets the singular string and 3 the
        // plural.
        holder.quantity.text = holder.resources.getQuantityString(R.plurals.items_template, item.quantity, item.quantity)
        holder.price.text = formatCurrency(item.grossAmount)
        holder.free.visibility = if (item.isFree) View.VISIBLE else View.GONE
        holder.image.loadProductImages(item.product?.image)
        // Visibility depends on onQuantityChanged, not on onRemoveItem; without that callback the
        // menu is hidden, though its listener is still set.
        holder.actionsMenu.visibility = if (onQuantityChanged != null) View.VISIBLE else View.GONE
        holder.actionsMenu.setOnClickListener(CustomerInvoiceLineItemClickListener(2, holder, item, this))
    }

    /**
     * Asks for a new quantity of lineItem, or for how many of it to give away.
     */
    fun showQuantityDialog(lineItem: LineItem, resources: Resources, isGiveAway: Boolean) {
        // A give-away prefills the current free quantity, with null shown as 0; otherwise it
        // prefills the ordered quantity.
        val input = EditText(anchorView!!.context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText((if (isGiveAway) lineItem.freeQuantity ?: 0 else lineItem.quantity).toString())
        }
        // Cancel only closes the dialog; OK passes the input field, the mode, this adapter, the
        // line and the resources to LineItemQuantityDialogListener.
        MaterialAlertDialogBuilder(anchorView!!.context)
            .setTitle(if (isGiveAway) R.string.GIVE_AWAY else R.string.CHANGE_QUANTITY)
            .setView(input)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.ok, LineItemQuantityDialogListener(input, isGiveAway, this, lineItem, resources))
            .show()
    }

    class LineItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once from the row view so the quantity plural can be built without a context lookup
         * on each bind.
         */
        val resources: Resources = view.resources
        val name: TextView = view.findViewById(R.id.lineItemName)
        val itemNumber: TextView = view.findViewById(R.id.lineItemNumber)
        val quantity: TextView = view.findViewById(R.id.lineItemQuantity)
        val price: TextView = view.findViewById(R.id.lineItemPrice)
        val free: TextView = view.findViewById(R.id.lineItemFree)
        val image: ImageView = view.findViewById(R.id.lineItemImage)
        val actionsMenu: ImageButton = view.findViewById(R.id.lineItemActionsMenu)
    }
}
