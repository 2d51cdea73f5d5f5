/*
 * Sealed set of actions that drive the barcode scanner state: a scanned UPC, order and inventory
 * additions, order saves, a wholesale product pick and leaving the scanner.
 * BarcodeState.BarcodeScanningState turns each one into the next state.
 */
package com.gallelor.luci.state.barcode

import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.state.interfaces.Actions

sealed class BarcodeActions : Actions {
    class ScanBarcode(val upc: String) : BarcodeActions()
    class AddItemToOrder(val item: InventoryItem) : BarcodeActions()
    /**
     * editable is passed on as the edit screen's scanAfterSave flag.
     */
    class AddItemToInventory(val product: Product, val editable: Boolean?) : BarcodeActions()
    class SaveCreatedOrder(val order: Order) : BarcodeActions()
    class SelectWholesaleOrderProduct(val product: Product) : BarcodeActions()
    class SaveUpdatedOrder() : BarcodeActions()
    object Back : BarcodeActions()
}
