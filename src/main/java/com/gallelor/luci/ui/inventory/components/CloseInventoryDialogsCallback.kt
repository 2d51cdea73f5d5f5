/*
 * Exposes InventoryViewModel.closeInventoryDialogs as a no-argument function and calls it once per
 * invocation.
 */
package com.gallelor.luci.ui.inventory.components

@Suppress("ktlint:standard:filename")
internal class CloseInventoryDialogsCallback(private val viewModel: com.gallelor.luci.ui.inventory.InventoryViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.closeInventoryDialogs()
    }
}
