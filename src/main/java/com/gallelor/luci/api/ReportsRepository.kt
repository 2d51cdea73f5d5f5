/*
 * Fetches revenue and profit report data for the signed-in user's store, using the tenantId and
 * storeId from AuthStateManager and converting the api result with toApiResponse.
 */
package com.gallelor.luci.api

import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReportsRepository @Inject constructor(
    private val api: ManagementRepository,
   private val stateManager: AuthStateManager
) {

    suspend fun getRevenueAndProfitData() = stateManager.getUserInfo().let {
        api.getRevenueAndProfit(it.tenantId, it.storeId).toApiResponse()
    }

}
