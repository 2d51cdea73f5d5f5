package com.gallelor.luci.state.inventory

import com.gallelor.luci.api.models.inventory.InventoryItem

/**
 * Every field is nullable so a null means not set, and matchesItem compares nulls too; a null
 * amount never equals a non-null quantity.
 */
data class Changes (val amount: Int? = null, val price: Double? = null, val itemNumber: String? = null, val reason: Int? = null, val isFeatured: Boolean? = null, val isVisible: Boolean? = null) {

    companion object {
        /**
         * Starts from the item's own number and flags but leaves amount and price null, so the
         * result does not match the item until amount is set.
         */
        fun fromItem(inventoryItem: InventoryItem) =
                Changes(
                        itemNumber = inventoryItem.itemNumberRetailerAssigned,
                        isFeatured = inventoryItem.isFeatured,
                        isVisible = inventoryItem.isVisible
                )
    }

    // The price is only compared when it has been set
    fun matchesItem(inventoryItem: InventoryItem): Boolean =
            (amount == inventoryItem.quantityOnHand &&
                    itemNumber == inventoryItem.itemNumberRetailerAssigned &&
                    isFeatured == inventoryItem.isFeatured &&
                    isVisible == inventoryItem.isVisible &&
                    (price == null || inventoryItem.salePrice == price))

}
