package com.gallelor.luci.ui.barcode

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.InventoryRepository
import com.gallelor.luci.api.OrdersRepository
import com.gallelor.luci.api.ReceivingRepository
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.api.models.common.Product
import com.gallelor.luci.api.models.creation.OrderCreation
import com.gallelor.luci.config.StoreConfigurationManager
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.launchIfNotActive
import com.gallelor.luci.state.barcode.BarcodeActions
import com.gallelor.luci.state.barcode.BarcodeState
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.wayroo.R
import kotlinx.coroutines.flow.first
import java.util.Locale
import com.gallelor.luci.api.models.creation.LineItem as CreationLineItem

@Suppress("PrivatePropertyName")
class BarcodeViewModel(
    private val context: Context,
    private val inventoryRepository: InventoryRepository,
    private val ordersRepository: OrdersRepository,
    private val receivingRepository: ReceivingRepository,
    private val storeConfigurationManager: StoreConfigurationManager,
    private val storeInfoManager: StoreInfoManager,
    val stateMachine: StateMachine
) : ViewModel() {

    val state = stateMachine.state

    // region Actions

    fun onBarcodeScanned(barcode: String) {
        // Get previous state. If we're not in a BarcodeScanningState, then this isn't
        // relevant.
        val scanningState = state.value as? BarcodeState.BarcodeScanningState ?: return
        val previousState = scanningState.previousState
        when {
            // EditOrderState must be tested before the general OrdersState branch, since it is
            // also an OrdersState and would otherwise only check the inventory instead of changing
            // the order.
            previousState is OrdersState.EditOrderState -> addItemToExistingOrder(barcode, previousState)
            previousState is OrdersState -> checkBarcodeInInventory(barcode)
            previousState is InventoryState.InventoryLoadedState -> scanOrAddInventoryItem(barcode)
            previousState is InventoryState.InventoryLoadingState -> scanOrAddInventoryItem(barcode)
            previousState is InventoryState.InventoryFilteredState -> scanOrAddInventoryItem(barcode)
            previousState is InventoryState.InventoryPendingFilteredState -> scanOrAddInventoryItem(barcode)
            // The inventory states not listed above, only dispatch a search for the raw barcode
            // without any lookup.
            previousState is InventoryState -> stateMachine.dispatch(BarcodeActions.ScanBarcode(barcode))
            previousState is OrderCreationState.BuildOrderState -> addItemToBuildOrder(barcode, previousState)
            previousState is WholesaleState.SelectedOrderState -> addItemToWholesaleOrder(barcode, previousState)
            else -> stateMachine.dispatch(BarcodeActions.ScanBarcode(barcode))
        }
    }

    private fun checkBarcodeInInventory(barcode: String) {
        // The function reference acts as the job key, so a second scan while a lookup is still
        // running is handled by launchIfNotActive, not run alongside it.
        viewModelScope.launchIfNotActive(::checkBarcodeInInventory) {
            // This is called from the orders states when we want to add an item to an order by
            // scanning its barcode. If the item is found in the inventory, then we dispatch an
            // AddItemToOrder action
            val archiveResponse = inventoryRepository.getPagedInventory(searchQuery = barcode)
            if (archiveResponse is ApiResponse.Success) {
                // The match here is exact and case-sensitive, unlike findProductInStoreInventory,
                // so "ab12" does not match a record with the SKU "AB12".
                val ioLineItem = archiveResponse.body.records.firstOrNull { it.product.sku == barcode }
                if (ioLineItem == null) {
                    stateMachine.dispatch(GlobalActions.Error(
                        context.getString(R.string.barcode_not_found_error_title),
                        context.getString(R.string.barcode_not_found_error_message, barcode)
                    ))
                } else {
                    stateMachine.dispatch(BarcodeActions.AddItemToOrder(ioLineItem))
                }
            } else {
                handleApiError(archiveResponse)
            }
        }
    }

    private fun scanOrAddInventoryItem(barcode: String) {
        viewModelScope.launchIfNotActive(::scanOrAddInventoryItem) {
            // This is called from the inventory states and is called when we want to see the
            // details of an item by scanning its barcode. If the item is found in the store
            // inventory, then we dispatch a ScanBarcode to search for that item in the inventory.
            // Otherwise, if the item is found in the Product Catalog, then we dispatch an
            // AddItemToInventory action to add the item to the store's Inventory.
            //
            // If the product is not in the Product Catalog, then we send a ScanBarcode action which
            // will send a search action to the inventory state
            val storeItem = findProductInStoreInventory(barcode, false)
            val storeSku = storeItem?.sku

            // The dispatch uses the SKU stored in the inventory, which can differ in case from the
            // scanned barcode, so the search matches the record exactly.
            if (storeSku != null) {
                stateMachine.dispatch(BarcodeActions.ScanBarcode(storeSku))
            } else {
                // The catalog is consulted only when the store allows adding items from it; a
                // missing configuration means it is not allowed.
                val canAddItemsFromDso = storeConfigurationManager
                    .configFlow
                    .first()
                    ?.inventory
                    ?.canAddItemsFromDso ?: false
                if (canAddItemsFromDso) {
                    val dsoItem = findProductInProductCatalog(barcode)
                    if (dsoItem != null) {
                        // This reads the current LiveData value without waiting for it, so it may
                        // be null if the store info has not loaded yet.
                        val newItemsVisibleByDefault = storeInfoManager.storeInfoLiveData.value?.newItemsVisibleByDefault
                        stateMachine.dispatch(
                            BarcodeActions.AddItemToInventory(
                                dsoItem,
                                newItemsVisibleByDefault
                            )
                        )
                    } else {
                        stateMachine.dispatch(BarcodeActions.ScanBarcode(barcode))
                    }
                } else {
                    stateMachine.dispatch(BarcodeActions.ScanBarcode(barcode))
                }
            }
        }
    }

    private fun addItemToBuildOrder(barcode: String, state: OrderCreationState.BuildOrderState) {
        viewModelScope.launchIfNotActive(::addItemToBuildOrder) {
            // This is called from the BuildOrderState. It is called when we want to add an order
            // item to the order that is being created. If a product is not found, then this
            // method just silently fails
            val item = findProductInStoreInventory(barcode, fallbackToCatalog = true)
            // If no product is found in the inventory or the catalog, nothing is dispatched and
            // the scan is ignored.
            val productId = item?.id ?: return@launchIfNotActive

            val response = with(state) {
                ordersRepository.createOrder(
                    OrderCreation(
                        storeCustomerId = customer!!.storeCustomerId!!,
                        lineItems = listOf(CreationLineItem(null, productId = productId, quantity = 1, freeQuantity = 0)),
                        notes = note,
                        sendInvoiceOnCreate = false,
                        toBeShipped = toBeShipped,
                        chargeTax = chargeTax,
                        freeShipping = freeShipping,
                        fulfillmentMethod = if (toBeShipped) OrderFulfillmentMethod.Shipping else OrderFulfillmentMethod.PointOfSale
                    )
                )
            }
            if (response is ApiResponse.Success) {
                stateMachine.dispatch(BarcodeActions.SaveCreatedOrder(response.body))
            } else {
                handleApiError(response)
            }
        }
    }

    private fun addItemToExistingOrder(barcode: String, state: OrdersState.EditOrderState) {
        viewModelScope.launchIfNotActive(::addItemToExistingOrder) {
            // This is called from the EditOrderState. It is called when we want to add an order
            // item to the order that is being edited. This looks for the product within the
            // store's inventory and then within the Product Catalog, and adds it to the order's
            // current line items
            val lineItems = state.order.lineItems
            val inventoryItem = findProductInStoreInventory(barcode, fallbackToCatalog = false)
            if (inventoryItem != null) {
                updateOrderAndRefresh(barcode, state.order, buildCreationLineItems(lineItems, inventoryItem.id))
            } else {
                val dsoItem = findProductInProductCatalog(barcode)
                // If neither the inventory nor the catalog has the product, this branch does
                // nothing. The catalog lookup has already shown any error.
                if (dsoItem != null) {
                    updateOrderAndRefresh(barcode, state.order, buildCreationLineItems(lineItems, dsoItem.id))
                }
            }
        }
    }

    fun addItemToWholesaleOrder(
        barcode: String,
        state: WholesaleState.SelectedOrderState
    ) {
        // An item already in the wholesale order is selected right away, without a coroutine and
        // without checking the line-item limit, because it adds no new line.
        val matchingItem = state.order.orderedItems.firstOrNull { it.product.sku == barcode }
        if (matchingItem != null) {
            stateMachine.dispatch(BarcodeActions.SelectWholesaleOrderProduct(matchingItem.product))
            return
        }

        viewModelScope.launchIfNotActive(::addItemToWholesaleOrder) {
            // This is called from the wholesale selected order state. It is called when we want
            // to add a wholesale order item to the order that is being created. The item is
            // looked up by its sku in the receiving Product Catalog

            // Wholesale orders need to not exceed the maximum number of line items, which
            // is defined in the store's receiving configuration. If the current number of line
            // items in the current order reaches the maxOrderLineItems limit, then we will show
            // a special error dialog.
            val maxOrderLineItems = storeConfigurationManager.configFlow.first()?.receiving?.maxOrderLineItems ?: 10000
            // At or above the limit, new SKUs are refused before any catalog lookup is made.
            if (state.order.orderedItems.size >= maxOrderLineItems) {
                stateMachine.dispatch(
                    GlobalActions.Error(
                        context.getString(R.string
                            .wholesale_unique_sku_limit_exceeded_title),
                        context.getString(R.string.wholesale_unique_sku_limit_exceeded_message)
                    )
                )
                return@launchIfNotActive
            }

            val isCatalogEnabled = storeConfigurationManager
                .configFlow
                .first()
                ?.receiving
                ?.canAddItemsToOrders == true

            if (!isCatalogEnabled) {
                // If catalog items are disabled, then we'll just show a failure
                stateMachine.dispatch(
                    GlobalActions.Error(
                        context.getString(R.string.barcode_not_found_product_error_title),
                        context.getString(R.string.barcode_not_found_error_message, barcode)
                    )
                )
                return@launchIfNotActive
            }

            val response = receivingRepository.getProductBySku(barcode)
            if (response is ApiResponse.Success) {
                stateMachine.dispatch(BarcodeActions.SelectWholesaleOrderProduct(response.body))
            } else {
                stateMachine.dispatch(
                    GlobalActions.Error(
                        context.getString(R.string.barcode_not_found_product_error_title),
                        context.getString(R.string.barcode_not_found_error_message, barcode)
                    )
                )
            }
        }
    }

    // endregion

    // region Methods

    private suspend fun updateOrderAndRefresh(barcode: String, order: Order, items: ArrayList<CreationLineItem>) {
        // This is a helper method that updates an order and then loads its new
        // state and updates the view
        val response = ordersRepository.updateOrderLineItems(order, items)
        if (response is ApiResponse.Success) {
            // Refresh view with the scanned item
            stateMachine.dispatch(BarcodeActions.ScanBarcode(barcode))

            // Update order with response
            val orderResponse = ordersRepository.getOrder(order.orderId)
            if (orderResponse is ApiResponse.Success) {
                stateMachine.dispatch(OrdersActions.UpdateOrder(orderResponse.body))
            } else {
                handleApiError(orderResponse)
            }
        } else {
            handleApiError(response)
        }
    }

    private fun buildCreationLineItems(items: List<LineItem>, productId: Int): ArrayList<CreationLineItem> {
        // When adding an item to an order, we need to check to see if the order already
        // contains the item. If it does, then we will increment its quantity. Otherwise,
        // we will add a new item with an initial quantity of 1
        val matchingItem = items.firstOrNull { it.product?.id == productId && !it.isFree }
        // With no matching paid line, every existing line is copied and a new line with quantity 1
        // is appended, so the request always lists the full line set.
        return if (matchingItem == null) {
            arrayListOf(
                *(
                        items.map {
                            // A free line is sent with quantity 0 and its count in freeQuantity; a
                            // paid line is sent the other way round.
                            CreationLineItem(
                                null,
                                // XXX - How to indicate that this is a free item and set quantity / freeQuantity?
                                productId = it.product!!.id,
                                quantity = if (it.isFree) 0 else it.quantity,
                                freeQuantity = if (it.isFree) it.quantity else 0
                            )
                        }
                        ).toTypedArray(),
                CreationLineItem(null, productId = productId, quantity = 1, freeQuantity = 0)
            )
        } else {
            arrayListOf(
                *(
                        items.map {
                            CreationLineItem(
                                null,
                                // XXX - How to indicate that this is a free item and set quantity / freeQuantity?
                                productId = it.product!!.id,
                                quantity = if (it.isFree) 0 else if (it.product.id == productId) it.quantity + 1 else it.quantity,
                                freeQuantity = if (it.isFree) it.quantity else 0
                            )
                        }
                        ).toTypedArray()
            )
        }
    }

    suspend fun findProductInStoreInventory(barcode: String, fallbackToCatalog: Boolean?): Product? {
        // First, try to find the barcode in the store inventory catalog
        var product: Product? = null
        when (val itemResponse = inventoryRepository.getPagedInventory(searchQuery = barcode)) {
            is ApiResponse.Success -> {
                product = itemResponse.body.records.firstOrNull {
                    // The SKU match ignores case, using Locale.ROOT so the upper-casing does not
                    // change with the device language. A search for "ab12" therefore matches an
                    // item with the SKU "AB12".
                    it.product.sku.uppercase(Locale.ROOT) == barcode.uppercase(Locale.ROOT)
                }?.product
            }
            else -> handleApiError(itemResponse)
        }
        // If we were unable to find the item in the inventory, then either try to find the
        // code in the Product Catalog or return null
        return if (product == null) {
            if (fallbackToCatalog == true) {
                findProductInProductCatalog(barcode)
            } else {
                null
            }
        } else {
            // If we find a record in the Product Catalog, we create a new record based on
            // the inventory record, but include both the quantity on hand / quantity on
            // order from the store inventory and the featured / visible from the Product
            // Catalog. Otherwise, the inventory record is returned
            //
            // XXX - Explore current resolution order between inventory product and
            //       Product Catalog product?
            val catalogProduct = when (val dsoResponse = inventoryRepository.getProductBySku(barcode)) {
                is ApiResponse.Success -> dsoResponse.body
                else -> null
            }
            // An item found in the inventory is returned even if the catalog lookup fails; when
            // the catalog has no match, the inventory record is returned as it is.
            catalogProduct?.let {
                // The merged product keeps the inventory fields and stock counts, but takes
                // featured and visible from the catalog record.
                Product(
                    description = product.description,
                    id = product.id,
                    image = product.image,
                    isDiscontinued = product.isDiscontinued,
                    minimumAdvertisedPrice = product.minimumAdvertisedPrice,
                    msrp = product.msrp,
                    name = product.name,
                    sku = product.sku,
                    wholesaleCost = product.wholesaleCost,
                    itemNumberRetailerAssigned = product.itemNumberRetailerAssigned,
                    isFeatured = catalogProduct.isFeatured,
                    isVisible = catalogProduct.isVisible,
                    quantityOnHand = product.quantityOnHand,
                    quantityOnOrder = product.quantityOnOrder
                )
            } ?: product
        }
    }

    suspend fun findProductInProductCatalog(barcode: String): Product? =
        when (val dsoResponse = inventoryRepository.getProductBySku(barcode)) {
            is ApiResponse.Success -> dsoResponse.body
            is ApiResponse.ServerError -> {
                // A 204 arrives as a ServerError but means the SKU was not found, so the user sees
                // a not-found dialog instead of a generic API error.
                if (dsoResponse.statusCode == 204) {
                    stateMachine.dispatch(GlobalActions.Error(
                        context.getString(R.string.barcode_not_found_error_title),
                        context.getString(R.string.barcode_not_found_error_message, barcode)
                    ))
                } else {
                    handleApiError(dsoResponse)
                }
                // Every failure path returns null after reporting the error to the state machine,
                // so callers only need to check for null.
                null
            }
            else -> {
                handleApiError(dsoResponse)
                null
            }
        }

    fun handleApiError(response: ApiResponse<*, *>) {
        // An authentication failure is sent as its own global action, while all other failures
        // carry the full response in ApiError.
        if (response is ApiResponse.AuthenticationError) {
            // If this is an authentication error, then we want to update
            // the global application state to do so.
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            // If this is a non-authentication error, then we'll dispatch an update to
            // to the top-level navigation state indicating that the user should
            // be shown an error dialog
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }

    // endregion
}
