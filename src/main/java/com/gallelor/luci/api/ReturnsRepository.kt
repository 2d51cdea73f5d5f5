package com.gallelor.luci.api

import com.haroldadmin.cnradapter.NetworkResponse
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.api.models.body.ReturnOrderRequest
import com.gallelor.luci.api.models.common.LineItem
import com.gallelor.luci.api.models.returns.LineItemReturn
import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton

@Singleton
class ReturnsRepository constructor(
    val api: ManagementRepository,
    val stateManager: AuthStateManager
) {
    /**
     * Tenant and store come from the current user info on every call, never from the caller.
     */
    suspend fun getReturns(page: Int): NetworkResponse<ListReturnsResponse, ErrorResponse> {
        val userInfo = stateManager.getUserInfo()
        return api.getReturns(userInfo.tenantId, userInfo.storeId, page).toApiResponse()
    }

    suspend fun returnItems(
        orderId: Int,
        returnNotes: String?,
        returnShipping: Boolean,
        returnLineItems: Map<LineItem, Number>
    ): NetworkResponse<ReturnOrderResponse, ErrorResponse> {
        // If no quantity is above zero, the request still goes out, with an empty
        // return_line_items list.
        val body = ReturnOrderRequest(
            return_notes = returnNotes,
            return_shipping = returnShipping,
            return_line_items = returnLineItems.filter {
                // toInt() truncates each quantity, so 0.9 becomes 0 and is dropped, and 2.7 is
                // sent as 2. Zero and negative quantities never reach the request.
                it.value.toInt() > 0
            }.map {
                LineItemReturn(
                    quantity = it.value.toInt(),
                    line_item_id = it.key.lineItemId
                )
            }
        )
        val userInfo = stateManager.getUserInfo()
        return api.returnItems(
            userInfo.tenantId,
            userInfo.storeId,
            orderId,
            body
        ).toApiResponse()
    }
}
