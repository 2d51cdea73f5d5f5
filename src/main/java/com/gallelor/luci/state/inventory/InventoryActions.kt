/*
 * Defines the closed set of inventory actions that implement Actions, each subclass carrying only
 * the data its event needs, such as item lists with adjustment reasons, one item with a new
 * quantity, item number or price, or a product group with claim codes. Being sealed, a when over
 * InventoryActions can cover every subclass without an else branch.
 */
package com.gallelor.luci.state.inventory

import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.inventory.AdjustmentReason
import com.gallelor.luci.api.models.inventory.InventoryItem
import com.gallelor.luci.api.models.inventory.ProductGroupResponse
import com.gallelor.luci.api.models.replyToBuy.ProductGroupClaimCode
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.ui.inventory.components.InventoryFilterOptions

sealed class InventoryActions : Actions {
    class Load(val inventoryItems: List<InventoryItem>, val adjustmentReasons: List<AdjustmentReason>) : InventoryActions()
    class LoadPendingResult(val inventoryItems: List<InventoryItem>) : InventoryActions()
    class LoadMore(val inventoryItems: List<InventoryItem>) : InventoryActions()
    class SetFilters(val items: List<InventoryItem>, val filters: InventoryFilterOptions) : InventoryActions()
    /**
     * None of these are data classes or objects, so each call builds a new instance that equals no
     * other, and an empty action like this one is told apart only by its type with is.
     */
    class RemoveFilters(): InventoryActions()
    class DisableButtons() : InventoryActions()
    class AdjustQuantity(val inventoryItem: InventoryItem, val quantity: Int) : InventoryActions()
    class SetItemNumber(val inventoryItem: InventoryItem, val itemNumber: String?) : InventoryActions()
    class ToggleFeaturedStatus(val inventoryItem: InventoryItem) : InventoryActions()
    class ToggleVisibilityStatus(val inventoryItem: InventoryItem) : InventoryActions()
    class ChangePrice(val inventoryItem: InventoryItem, val price: Double) : InventoryActions()
    class Reset() : InventoryActions()
    class SaveChanges() : InventoryActions()
    /**
     * Each value may be null, so a key can be present with no value, and get alone cannot tell
     * that from a missing key; containsKey can.
     */
    class AddReasons(val reasons: kotlin.collections.Map<Int, Int?>) : InventoryActions()
    class OpenClaimCode(val claimCode: Int) : InventoryActions()
    /**
     * items is nullable while productGroup is not, so a group can arrive with no claim-code list
     * at all.
     */
    class ProductGroupLoaded(val productGroup: ProductGroupResponse, val items: List<ProductGroupClaimCode>?) : InventoryActions()
    class ClaimCodeSaved(val productGroup: ProductGroupResponse) : InventoryActions()
    class CloseClaimCode(val productGroup: ProductGroupResponse?) : InventoryActions()
    class Refresh() : InventoryActions()
    class RefreshFilteredInventory(val adjustmentReasons: List<AdjustmentReason>, val filteredItems: List<InventoryItem>) : InventoryActions()
    class ScanBarcode() : InventoryActions()
    class SaveAddProduct() : InventoryActions()
    class SaveAddProductAndScan() : InventoryActions()
    class ZeroItemsFromBarcodeSearch(val product: Product) : InventoryActions()
}
