/*
 * Describes one filter button: its label, active state, test tag, and the filter options passed to
 * onClick when it is pressed.
 */
package com.gallelor.luci.ui.inventory.components

data class FilterButton(
    val text: String,
    val active: Boolean,
    val argument: InventoryFilterOptions,
    val onClick: (InventoryFilterOptions) -> Unit,
    val testTag: String,
)
