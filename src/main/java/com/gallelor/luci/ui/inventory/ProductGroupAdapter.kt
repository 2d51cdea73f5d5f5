/*
 * Lists inventory items in a RecyclerView, one product_group_item row each, showing the
 * retailer-assigned item number, formatted sale price and on-hand quantity.
 */
package com.gallelor.luci.ui.inventory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

class ProductGroupAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by the owner; the adapter never notifies itself, so callers must call
     * notifyDataSetChanged after assigning.
     */
    var items: List<InventoryItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.product_group_item, parent, false)

        return ProductsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ProductsViewHolder, whatever the
        // viewType.
        val productsViewHolder = holder as ProductsViewHolder
        val inventoryItem = items[position]

        productsViewHolder.apply {
            descriptionView.text = inventoryItem.product.itemNumberRetailerAssigned
            priceView.text = formatCurrency(inventoryItem.salePrice)
            quantityView.text = "${inventoryItem.quantityOnHand}"
        }
    }

    /**
     * Looks up the three row views once per holder, so rebinding a recycled row skips
     * findViewById.
     */
    inner class ProductsViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val descriptionView:TextView = view.findViewById(R.id.productDescription)
        val priceView:TextView = view.findViewById(R.id.productPrice)
        val quantityView:TextView = view.findViewById(R.id.productQty)
    }
}
