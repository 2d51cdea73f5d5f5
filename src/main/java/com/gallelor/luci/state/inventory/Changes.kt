package com.gallelor.luci.state.inventory

import com.gallelor.luci.api.models.inventory.InventoryItem

/**
 * Every field is nullable so a null means not set, and matchesItem compares nulls too, except for
 * amount and price, which are compared only when set.
 */
data class Changes (val amount: Int? = null, val price: Double? = null, val itemNumber: String? = null, val reason: Int? = null, val isFeatured: Boolean? = null, val isVisible: Boolean? = null) {

    companion object {
        /**
         * Starts from the item's own number and flags but leaves amount and price null, so the
         * result matches the item until a field is set to a value the item does not hold.
         */
        fun fromItem(inventoryItem: InventoryItem) =
                Changes(
                        itemNumber = inventoryItem.itemNumberRetailerAssigned,
                        isFeatured = inventoryItem.isFeatured,
                        isVisible = inventoryItem.isVisible
                )
    }

    // The amount and the price are only compared when they have been set
    fun matchesItem(inventoryItem: InventoryItem): Boolean =
            ((amount == null || amount == inventoryItem.quantityOnHand) &&
                    itemNumber == inventoryItem.itemNumberRetailerAssigned &&
                    isFeatured == inventoryItem.isFeatured &&
                    isVisible == inventoryItem.isVisible &&
                    (price == null || inventoryItem.salePrice == price))

}
