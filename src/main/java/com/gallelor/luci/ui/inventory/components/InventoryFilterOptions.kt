/*
 * Holds the inventory filter choices, where a null flag means that attribute is not filtered on.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType

data class InventoryFilterOptions(
    val isVisible: Boolean?,
    val isFeatured: Boolean?,
    val claimCodeFilterType : ClaimCodeFilterType
) {
    companion object {}
    /**
     * True only when nothing narrows the list: both flags are null and the claim code filter is
     * All.
     */
    val isDefault: Boolean =
        isVisible == null && isFeatured == null && claimCodeFilterType == ClaimCodeFilterType.All
}
