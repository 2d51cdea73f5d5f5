/*
 * Narrows a list of inventory items by visibility, then the featured flag, then the claim code.
 * Any criterion left unset keeps the list as it is.
 */
@file:JvmName("InventoryFilterOptionsKt")

package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.inventory.InventoryItem

internal fun List<InventoryItem>.filterInventoryItems(filter: InventoryFilterOptions): List<InventoryItem> {
    // When the filter is default, no step filters, so the receiver itself is returned.
    var items = this
    if (filter.isVisible != null) {
        items = items.filter { item ->
            item.isVisible == filter.isVisible
        }
    }
    if (filter.isFeatured != null) {
        items = items.filter { item ->
            item.isFeatured == filter.isFeatured
        }
    }
    // For example, ClaimCodeSet keeps only items with a non-null claimCode, and an empty list
    // stays empty.
    items = when(filter.claimCodeFilterType){
        ClaimCodeFilterType.All -> items
        ClaimCodeFilterType.ClaimCodeSet -> items.filter {it.claimCode != null}
        ClaimCodeFilterType.ClaimCodeNotSet -> items.filter { it.claimCode == null }
    }
    return items
}
