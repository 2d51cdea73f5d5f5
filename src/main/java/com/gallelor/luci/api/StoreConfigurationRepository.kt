package com.gallelor.luci.api

import com.haroldadmin.cnradapter.NetworkResponse
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.auth.AuthStateManager
import javax.inject.Singleton

@Singleton
class StoreConfigurationRepository constructor(
    val api: ManagementRepository,
    val stateManager: AuthStateManager
) {
    /**
     * Takes no arguments. Tenant and store are read from the user info at call time, so the result
     * follows whichever store is current.
     */
    suspend fun getConfiguration(): NetworkResponse<ConfigurationResponse, ErrorResponse> {
        val userInfo = stateManager.getUserInfo()
        return api.getConfiguration(userInfo.tenantId, userInfo.storeId).toApiResponse()
    }
}
