package com.gallelor.luci.api

import com.haroldadmin.cnradapter.NetworkResponse
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.api.models.body.ShippingEasyKeysRequest
import com.gallelor.luci.api.models.body.ShippingEasyNewAccountRequest
import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton

@Singleton
class ShippingEasyRepository constructor(
    val api: ManagementRepository,
    val stateManager: AuthStateManager
) {
    /**
     * The password is sent as initial_password in the request body. Tenant and store are read from
     * stateManager at call time, so a store change between calls is followed.
     */
    suspend fun createShippingEasyAccount(password: String): NetworkResponse<CreateShippingEasyAccountResponse, ErrorResponse> {
        val userInfo = stateManager.getUserInfo()
        val body = ShippingEasyNewAccountRequest(
            initial_password = password
        )
        return api.createShippingEasyAccount(userInfo.tenantId, userInfo.storeId, body).toApiResponse()
    }

    /**
     * Deactivation returns the same response type as account creation.
     */
    suspend fun deactivateShippingEasyAccount(): NetworkResponse<CreateShippingEasyAccountResponse, ErrorResponse> {
        val userInfo = stateManager.getUserInfo()
        return api.deactivateShippingEasyAccount(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    /**
     * Reads account info for the tenant and store current at call time.
     */
    suspend fun getShippingEasyAccountInfo(): NetworkResponse<ShippingEasyAccountResponse, ErrorResponse> {
        val userInfo = stateManager.getUserInfo()
        return api.getShippingEasyAccountInfo(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }

    /**
     * All three values are put into the body unchanged, with no check here for empty strings.
     */
    suspend fun setShippingEasyKeys(apiKey: String, apiSecret: String, storeApiKey: String): NetworkResponse<ShippingEasyAccountKeys, ErrorResponse> {
        val userInfo = stateManager.getUserInfo()
        val body = ShippingEasyKeysRequest(
            api_key = apiKey,
            api_secret = apiSecret,
            store_api_key = storeApiKey
        )
        return api.setShippingEasyKeys(userInfo.tenantId, userInfo.storeId, body).toApiResponse()
    }
}
