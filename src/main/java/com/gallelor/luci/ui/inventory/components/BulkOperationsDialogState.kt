/*
 * Names each step the bulk operations dialog can be in, starting from Closed.
 */
package com.gallelor.luci.ui.inventory.components

enum class BulkOperationsDialogState {
    Closed, Menu, VisibilityChange, VisibilityConfirm, VisibilityNotice
}
