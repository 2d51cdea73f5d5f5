/*
 * Wraps inventory calls to the management API so that callers never pass a tenant or store. Each
 * method first suspends on stateManager.getUserInfo() and reads tenantId and storeId from the
 * result. It passes them, with its own arguments, to the matching ManagementRepository call and
 * converts that result with toApiResponse(). No state is kept between calls, so methods may run in
 * any order, and each call reads the user info again.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.body.AdjustmentRequest
import com.gallelor.luci.api.models.body.ClaimCodeRequest
import com.gallelor.luci.api.models.inventory.AddInventoryItem
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.inventory.FeaturedItemUpdates
import com.gallelor.luci.api.models.inventory.ItemNumberAdjustment
import com.gallelor.luci.api.models.inventory.ItemVisibilityUpdates
import com.gallelor.luci.api.models.inventory.PriceAdjustment
import com.gallelor.luci.api.models.inventory.QuantityAdjustment
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InventoryRepository @Inject constructor(private val api: ManagementRepository, private val stateManager: AuthStateManager) {
    /**
     * The item is forwarded unchanged, and the store comes only from the current user info.
     */
    suspend fun addInventoryItem(item: AddInventoryItem) = stateManager.getUserInfo().let { userInfo ->
        api.addInventoryItem(userInfo.tenantId, userInfo.storeId, item).toApiResponse()
    }

    /**
     * All five lists are sent together in one AdjustmentRequest, so one call carries every kind of
     * change; only itemNumberAdjustments is rebuilt, and the other lists go out as given.
     */
    suspend fun adjustInventory(
        quantityAdjustments: List<QuantityAdjustment>,
        priceAdjustments: List<PriceAdjustment>,
        itemNumberAdjustments: List<ItemNumberAdjustment>,
        featuredItemUpdates: List<FeaturedItemUpdates>,
        itemVisibilityUpdates: List<ItemVisibilityUpdates>
    ) = stateManager.getUserInfo().let { userInfo ->
        api.createAdjustment(
            tenantId = userInfo.tenantId,
            storeId = userInfo.storeId,
            AdjustmentRequest(
                priceAdjustments = priceAdjustments,
                quantityAdjustments = quantityAdjustments,
                // Blank retailer-assigned item numbers are sent as null
                itemNumberUpdates = itemNumberAdjustments.map {
                    // Whitespace-only values count as blank, so "  " is sent as null while "A12"
                    // is kept; the productId is copied over.
                    ItemNumberAdjustment(
                        if (it.itemNumberRetailerAssigned.isNullOrBlank()) null else it.itemNumberRetailerAssigned,
                        it.productId
                    )
                },
                featuredItemUpdates = featuredItemUpdates,
                itemVisibilityUpdates = itemVisibilityUpdates
            )
        ).toApiResponse()
    }

    /**
     * Needs no arguments beyond the tenant and store taken from the user info.
     */
    suspend fun getAdjustmentReasons() =
        stateManager.getUserInfo().let { userInfo -> api.getAdjustmentReasons(userInfo.tenantId, userInfo.storeId).toApiResponse() }

    /**
     * Requests one page of 25 items at page; the 0 and 25 positional arguments are sent to the
     * API as given. A null claimCodeFilterType sends no filter name, while the default sends
     * "All".
     */
    suspend fun getPagedInventory(
        page: Int = 0,
        searchQuery: String? = null,
        productId: Int? = null,
        claimCodeFilterType: ClaimCodeFilterType? = ClaimCodeFilterType.All
    ) = stateManager.getUserInfo().let { userInfo ->
        api.getInventory(
            userInfo.tenantId,
            userInfo.storeId,
            searchQuery,
            page,
            0,
            25,
            productId,
            claimCodeFilterType?.name,
            null
        ).toApiResponse()
    }

    /**
     * Looks up one product by its SKU within the current user's store.
     */
    suspend fun getProductBySku(sku: String) =
        stateManager.getUserInfo().let { userInfo -> api.getProduct(userInfo.tenantId, userInfo.storeId, sku).toApiResponse() }

    suspend fun getProductGroup(groupId: String) = stateManager.getUserInfo().let { userInfo ->
        api.getProductGroup(userInfo.tenantId, userInfo.storeId, groupId).toApiResponse()
    }

    /**
     * A null code is still wrapped in a ClaimCodeRequest and sent.
     */
    suspend fun saveClaimCode(productId: String, code: Int?) =
        stateManager.getUserInfo().let { userInfo -> api.addClaimCode(userInfo.tenantId, userInfo.storeId, productId, ClaimCodeRequest(code)).toApiResponse() }

    /**
     * Takes no item list, so the request is scoped only by tenant and store.
     */
    suspend fun setAllInventoryItemsVisible() =
        stateManager.getUserInfo()
            .let { userInfo -> api.makeInventoryVisible(userInfo.tenantId, userInfo.storeId).toApiResponse() }
}
