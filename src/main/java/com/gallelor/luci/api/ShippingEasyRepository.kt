/*
 * Forwards ShippingEasy account operations to the management API: creating an account,
 * deactivating it, reading account info and storing API keys. Each method reads tenant and store
 * from stateManager at call time and converts the raw result with toApiResponse into an
 * ApiResponse with MessageError on failure. The class keeps no state beyond its two injected
 * dependencies, and its methods need no particular call order.
 */
package com.gallelor.luci.api

import com.gallelor.luci.toApiResponse
import com.gallelor.luci.api.models.body.ShippingEasyKeysRequest
import com.gallelor.luci.api.models.body.ShippingEasyNewAccountRequest
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.store.ShippingEasyAccountInfo
import com.gallelor.luci.api.models.store.ShippingEasyLoginUrl
import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton

@Singleton
class ShippingEasyRepository constructor(
    val api: ManagementRepository,
    val stateManager: AuthStateManager
) {
    /**
     * The password is sent in the request body. Tenant and store are read from
     * stateManager at call time, so a store change between calls is followed.
     */
    suspend fun createShippingEasyAccount(password: String): ApiResponse<ShippingEasyLoginUrl, MessageError> {
        val userInfo = stateManager.getUserInfo()
        val body = ShippingEasyNewAccountRequest(
            password = password
        )
        return api.createShippingEasyAccount(userInfo.tenantId, userInfo.storeId, body).toApiResponse()
    }

    /**
     * Deactivation returns no body.
     */
    suspend fun deactivateShippingEasyAccount(): ApiResponse<Unit, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.deactivateShippingEasy(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    /**
     * The result comes from the api's getShippingEasyApiKeys call, typed here as
     * ShippingEasyAccountInfo.
     */
    suspend fun getShippingEasyAccountInfo(): ApiResponse<ShippingEasyAccountInfo, MessageError> {
        val userInfo = stateManager.getUserInfo()
        return api.getShippingEasyApiKeys(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    /**
     * All three credentials travel together in one ShippingEasyKeysRequest body, and success
     * carries no body, hence Unit.
     */
    suspend fun setShippingEasyKeys(apiKey: String, apiSecret: String, storeApiKey: String): ApiResponse<Unit, MessageError> {
        val userInfo = stateManager.getUserInfo()
        val body = ShippingEasyKeysRequest(
            apiKey = apiKey,
            apiSecret = apiSecret,
            storeApiKey = storeApiKey
        )
        return api.setShippingEasyKeys(userInfo.tenantId, userInfo.storeId, body).toApiResponse()
    }
}
