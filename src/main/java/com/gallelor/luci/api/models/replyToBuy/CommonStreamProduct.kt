package com.gallelor.luci.api.models.replyToBuy

import com.gallelor.wayroo.R

/**
 * One row of a stream's product list: a claimed product (no orderId) or an ordered one.
 */
data class CommonStreamProduct(
    val productName: String,
    val price: Double,
    val claimCode: Int,
    val imageUrl: String?,
    val streamId: Int,
    val quantityClaimed: Int? = null,
    val customerName: String? = null,
    val orderId: Int? = null,
    val quantity: Int? = null,

    // Drawable resource used when there is no image
    val placeholder: Int = R.drawable.default_product_image
)
