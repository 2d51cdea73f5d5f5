/*
 * Scopes wholesale receiving calls to the signed-in user's tenant and store. Each method first
 * reads user info from the auth state manager. It then calls the management API with tenantId and
 * storeId ahead of its own arguments, and wraps the raw result with toApiResponse. Callers never
 * pass tenant or store themselves.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.body.ReceiveItemsRequest
import com.gallelor.luci.api.models.receiving.Adjustment
import com.gallelor.luci.api.models.receiving.WholesaleOrder
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is injected everywhere; it holds only the API and auth dependencies, so
 * every caller gets the same tenant and store scoping.
 */
@Singleton
class ReceivingRepository @Inject constructor(
    private val api: ManagementRepository,
    private val stateManager: AuthStateManager
) {

    /**
     * Pages through orders with limit and offset. For example, limit 25 with offset 50 asks for
     * the third page. A null status or searchText is passed through unchanged; searchText is
     * sent as the external order id.
     */
    suspend fun getWholesaleOrders(
        status: String? = null,
        limit: Int = 25,
        offset: Int = 0,
        searchText: String? = null
    ) = stateManager.getUserInfo().let { userInfo ->
        api.getWholesaleOrders(
            userInfo.tenantId,
            userInfo.storeId,
            status,
            limit,
            offset,
            searchText
        )
    }.toApiResponse()

    /**
     * Fetches a single order by its numeric id within the current tenant and store.
     */
    suspend fun getWholesaleOrderById(id: Int) =
        stateManager.getUserInfo().let { userInfo ->
            api.getWholesaleOrder(
                userInfo.tenantId,
                userInfo.storeId,
                id
            )
        }.toApiResponse()

    /**
     * Only the order's id is read from wholesaleOrder. The adjustments are mapped into a new list,
     * so an item number of "  " becomes null, "A1" is kept and null stays null.
     */
    suspend fun receiveItems(wholesaleOrder: WholesaleOrder, adjustments: List<Adjustment>) =
        stateManager.getUserInfo().let { userInfo ->
            api.receiveWholesaleItems(
                userInfo.tenantId,
                userInfo.storeId,
                wholesaleOrder.id,
                ReceiveItemsRequest(adjustments
                    // blank item numbers are sent as null
                    .map { it.copy(
                        itemNumberRetailerAssigned = it.itemNumberRetailerAssigned?.takeIf { num -> num.isNotBlank() }
                    ) }
                ))
        }
            .toApiResponse()

    /**
     * Looks up a product by sku within the current tenant and store.
     */
    suspend fun getProductBySku(sku: String) =
        stateManager.getUserInfo().let { userInfo ->
            api.getProduct(
                userInfo.tenantId,
                userInfo.storeId,
                sku
            )
        }.toApiResponse()

    /**
     * Deletes the order with this id within the current tenant and store.
     */
    suspend fun deleteWholesaleOrder(wholesaleOrderId: Int) =
        stateManager.getUserInfo().let { userInfo ->
            api.deleteWholesaleOrder(
                userInfo.tenantId,
                userInfo.storeId,
                wholesaleOrderId
            )
        }.toApiResponse()

}
