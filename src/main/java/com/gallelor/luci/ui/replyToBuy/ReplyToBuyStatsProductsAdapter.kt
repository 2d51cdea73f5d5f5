/*
 * Shows CommonStreamProduct rows with name and claim code, image, price and a claimed or sold
 * state, and reports the tapped product through onItemClick. The holder keeps the product last
 * bound to it, which the click listener reads when clicked. A null orderId marks the product as
 * claimed; any orderId marks it sold and shows the arrow. Assigning products does not notify the
 * RecyclerView by itself.
 */
package com.gallelor.luci.ui.replyToBuy

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.gallelor.luci.api.models.replyToBuy.CommonStreamProduct
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.wayroo.R

class ReplyToBuyStatsProductsAdapter(
    context: Context,
    internal val onItemClick: (CommonStreamProduct) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var products: List<CommonStreamProduct> = emptyList()

    override fun getItemCount(): Int = products.size


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ProductsViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.reply_to_buy_products_item,
                parent,
                false
            )
    )

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only returns ProductsViewHolder.
        val holder = viewHolder as ProductsViewHolder

        products[position].let { product->

            holder.product = product
            // Fills the product_stream_template string with the product name and claim code.
            holder.productNameText.text = holder.resources.getString(R.string.product_stream_template, product.productName, product.claimCode)

            // Coil loads imageUrl, falling back to placeholder when imageUrl is null.
            holder.productImage.load(product.imageUrl ?: product.placeholder)
            holder.amountText.text = formatCurrency(product.price)

            if(product.orderId == null) {
                holder.claimedIcon.visibility = View.VISIBLE
                holder.soldIcon.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the arrow's space, so the row layout matches
                // rows that show it.
                holder.arrowRightIcon.visibility = View.INVISIBLE
            } else {
                // Every visibility is set in both branches, so a recycled row shows only the icons
                // that match its product.
                holder.soldIcon.visibility = View.VISIBLE
                holder.claimedIcon.visibility = View.GONE
                holder.arrowRightIcon.visibility = View.VISIBLE
            }
        }
    }

    inner class ProductsViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val productNameText: TextView = view.findViewById(R.id.productName)
        val productImage: ImageView = view.findViewById(R.id.productImage)
        val amountText: TextView = view.findViewById(R.id.amount)
        val soldIcon: TextView = view.findViewById(R.id.soldIcon)
        val claimedIcon: TextView = view.findViewById(R.id.claimedIcon)
        val arrowRightIcon: ImageView = view.findViewById(R.id.arrowRight)
        /**
         * Resources come from the row view, so string lookups need no separate Context.
         */
        val resources: Resources = view.resources
        var product: CommonStreamProduct? = null

        init {
            // Before the first bind product is null and a click does nothing.
            view.setOnClickListener {
                product?.let { onItemClick(it) }
            }
        }
    }

}
