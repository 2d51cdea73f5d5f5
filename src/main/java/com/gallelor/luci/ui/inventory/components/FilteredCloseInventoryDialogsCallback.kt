/*
 * Forwards each no-argument call to InventoryViewModel.closeInventoryDialogs, exposed as a public
 * function type.
 */
package com.gallelor.luci.ui.inventory.components

import com.gallelor.luci.ui.inventory.InventoryViewModel

class FilteredCloseInventoryDialogsCallback(private val viewModel: InventoryViewModel): () -> Unit {
    override fun invoke() = viewModel.closeInventoryDialogs()
}
