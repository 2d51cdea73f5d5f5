/*
 * Models one order line with amounts, quantities and return details; the JSON key id maps to
 * lineItemId. fromInventoryItem builds a line from an inventory item at its sale price, with zero
 * discount, tax and returns.
 */
package com.gallelor.luci.api.models.common

import com.gallelor.luci.api.models.inventory.InventoryItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LineItem(
    val description: String?,
    val discountAmount: Double,
    val taxAmount: Double,
    val grossAmount: Double,
    @Json(name = "id") val lineItemId: Int,
    val quantity: Int,
    val freeQuantity: Int? = null,
    val isFree: Boolean,
    val wholesaleAmount: Double,
    val returnedLineItem: Int?,
    val quantityReturned: Int,
    val product: Product?,
    val itemNumberRetailerAssigned: String?,
) {
    companion object {
        /**
         * lineItemId is set to 0 and returnedLineItem to null, and a null product description
         * becomes an empty string. grossAmount takes salePrice as given, not multiplied by
         * quantity.
         */
        fun fromInventoryItem(item: InventoryItem, quantity: Int): LineItem {
            return LineItem(
                description = item.product.description ?: "",
                discountAmount = 0.0,
                taxAmount = 0.0,
                grossAmount = item.salePrice,
                lineItemId = 0,
                quantity = quantity,
                freeQuantity = null,
                isFree = false,
                wholesaleAmount = item.product.wholesaleCost,
                returnedLineItem = null,
                quantityReturned = 0,
                product = item.product,
                itemNumberRetailerAssigned = item.itemNumberRetailerAssigned,
            )
        }
    }
}
