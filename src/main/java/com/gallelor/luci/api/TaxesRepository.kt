/*
 * Fronts the tax endpoints of ManagementRepository. Each method asks AuthStateManager for the
 * current user info and takes its tenantId and storeId inside run. It forwards them with the
 * caller's arguments and passes the API result through toApiResponse. Nothing is cached, so every
 * call reads the user info afresh.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.taxes.TaxesPaidRequest
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TaxesRepository @Inject constructor(
    private val api: ManagementRepository,
    private val stateManager: AuthStateManager,
) {
    /**
     * Calls getCashOrCheckTaxes; month, year, pageSize and offset pass through unchanged, with no
     * validation here.
     */
    suspend fun getOrderedTaxes(month: String, year: Int, pageSize: Int, offset: Int) =
        stateManager.getUserInfo().run {
            api.getCashOrCheckTaxes(
                tenantId,
                storeId,
                month,
                year,
                pageSize,
                offset,
            )
        }.toApiResponse()

    suspend fun getPersonalUseTaxes(month: String, year: Int, pageSize: Int, offset: Int) =
        stateManager.getUserInfo().run {
            api.getPersonalUseTaxes(
                tenantId,
                storeId,
                month,
                year,
                pageSize,
                offset,
            )
        }.toApiResponse()

    suspend fun getTaxesOwed() = stateManager.getUserInfo().run {
        api.getTaxesOwed(tenantId, storeId)
    }.toApiResponse()

    suspend fun payTaxes(request: TaxesPaidRequest) = stateManager.getUserInfo().run {
        api.payTaxes(tenantId, storeId, request)
    }.toApiResponse()
}
