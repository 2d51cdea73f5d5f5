/*
 * Declares no navigation actions: private constructor, empty companion object.
 */
package com.gallelor.luci.ui.inventory

class InventoryFragmentDirections private constructor() {
    companion object {
    }
}
