/*
 * Holds one inventory entry that is read from and written to JSON, and produces updated copies of
 * it from a Changes value.
 */
package com.gallelor.luci.api.models.inventory

import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.state.inventory.Changes
import com.squareup.moshi.JsonClass

/**
 * In applyChanges, each null field of Changes keeps the current value, so a change can never clear
 * itemNumberRetailerAssigned to null. The product, quantityOnOrder, claimCode and productGroupId
 * values are always carried over unchanged.
 */
@JsonClass(generateAdapter = true)
data class InventoryItem(
    val product: Product,
    val quantityOnHand: Int,
    val quantityOnOrder: Int,
    val salePrice: Double,
    val claimCode: Int?,
    val productGroupId: Int,
    val itemNumberRetailerAssigned: String?,
    val isFeatured: Boolean,
    val isVisible: Boolean
) {

    /**
     * Create a copy of the inventory item with the given changes applied to it
     */
    fun applyChanges(changes: Changes): InventoryItem = copy(
        quantityOnHand = changes.amount ?: quantityOnHand,
        salePrice = changes.price ?: salePrice,
        itemNumberRetailerAssigned = changes.itemNumber ?: itemNumberRetailerAssigned,
        isFeatured = changes.isFeatured ?: isFeatured,
        isVisible = changes.isVisible ?: isVisible
    )
}
