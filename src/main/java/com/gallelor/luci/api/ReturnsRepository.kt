/*
 * Turns order-return actions into management API calls and wraps each raw result with
 * toApiResponse into an ApiResponse carrying MessageError on failure. Tenant and store come from
 * AuthStateManager on every call, not at construction, so each request follows the current user.
 * getReturns fetches one page of returns, while returnItems first converts a map of line items to
 * quantities into a ReturnOrderRequest before sending it.
 */
package com.gallelor.luci.api

import com.gallelor.luci.toApiResponse
import com.gallelor.luci.api.models.body.ReturnOrderRequest
import com.gallelor.luci.api.models.body.ReturnOrderResponse
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.returns.LineItemReturn
import com.gallelor.luci.api.models.returns.OrderReturn
import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton

@Singleton
class ReturnsRepository constructor(
    val api: ManagementRepository,
    val stateManager: AuthStateManager
) {
    /**
     * The page number is passed through unchanged, with no bounds check here.
     */
    suspend fun getReturns(page: Int): ApiResponse<List<OrderReturn>, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getOrderReturns(userInfo.tenantId, userInfo.storeId, page).toApiResponse()
    }

    suspend fun returnItems(
        orderId: Int,
        returnNotes: String,
        returnShipping: Boolean,
        returnLineItems: Map<LineItem, Number>
    ): ApiResponse<ReturnOrderResponse, MessageError> {
        val body = ReturnOrderRequest(
            returnNotes = returnNotes,
            returnShipping = returnShipping,
            returnLineItems = returnLineItems.filter {
                it.value.toInt() > 0
            }.map {
                // Only lineItemId is taken from each LineItem key, and the quantity uses the same
                // truncation as the filter.
                LineItemReturn(
                    quantity = it.value.toInt(),
                    lineItemId = it.key.lineItemId
                )
            }
        )
        val userInfo = stateManager.getUserInfo()
        return api.returnOrder(
            userInfo.tenantId,
            userInfo.storeId,
            orderId,
            body
        ).toApiResponse()
    }
}
