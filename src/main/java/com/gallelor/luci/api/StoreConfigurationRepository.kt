/*
 * Fetches the configuration of the store held by AuthStateManager and wraps the management API
 * result into an ApiResponse with MessageError.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.store.StoreConfiguration
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton

@Singleton
class StoreConfigurationRepository constructor(
    val api: ManagementRepository,
    val stateManager: AuthStateManager
) {
    suspend fun getConfiguration(): ApiResponse<StoreConfiguration, MessageError> {
        // Tenant and store are looked up again on each call, so a store switch is reflected.
        val userInfo = stateManager.getUserInfo()
        return api.getStoreConfiguration(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }
}
