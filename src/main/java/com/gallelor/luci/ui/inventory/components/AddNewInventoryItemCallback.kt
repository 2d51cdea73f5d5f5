/*
 * Wraps InventoryViewModel.addNewInventoryItem as a plain (AddInventoryItem, Boolean) function;
 * each call forwards the item and the upload-immediately flag unchanged.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class AddNewInventoryItemCallback(
    private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel
) : Function2<com.gallelor.luci.api.models.inventory.AddInventoryItem, Boolean, Unit> {
    override fun invoke(
        item: com.gallelor.luci.api.models.inventory.AddInventoryItem,
        uploadImmediately: Boolean
    ) {
        viewModel.addNewInventoryItem(item, uploadImmediately)
    }
}
