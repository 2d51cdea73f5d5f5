/*
 * Wraps the store-customer and order calls of ManagementRepository so callers pass only customer,
 * order and page data. Every method first fetches the user info from AuthStateManager and, inside
 * run, reads tenantId and storeId from it to scope the request. It then hands the call's result to
 * toApiResponse.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.body.CustomerCreationRequest
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import javax.inject.Singleton

@Singleton
class CustomerRepository(
    private val api: ManagementRepository,
    private val authStateManager: AuthStateManager
) {
    /**
     * Null fields go into the request body as they are, and editCustomer builds the same body type
     * for updates.
     */
    suspend fun createCustomer(firstName: String?, lastName: String?, email: String?, address: Address?, phone: String?, note: String?) = authStateManager.getUserInfo().run {
        api.createCustomer(
            tenantId,
            storeId,
            CustomerCreationRequest(
                firstName = firstName,
                lastName = lastName,
                email = email,
                phone = phone,
                address = address,
                note = note
            )
        ).toApiResponse()
    }

    /**
     * The Int id is sent as a string, as getCustomer does, while editCustomer takes its id already
     * as a String.
     */
    suspend fun deleteCustomer(customerId: Int) = authStateManager.getUserInfo().run {
        api.deleteStoreCustomer(tenantId, storeId, customerId.toString()).toApiResponse()
    }

    suspend fun editCustomer(customerId: String, firstName: String?, lastName: String?, email: String?, address: Address?, phone: String?, note: String?) = authStateManager.getUserInfo().run {
        api.updateStoreCustomer(
            tenantId,
            storeId,
            customerId,
            CustomerCreationRequest(
                firstName = firstName,
                lastName = lastName,
                email = email,
                phone = phone,
                address = address,
                note = note
            )
        ).toApiResponse()
    }

    suspend fun getCustomer(customerId: Int) = authStateManager.getUserInfo().run {
        api.getStoreCustomer(tenantId, storeId, customerId.toString()).toApiResponse()
    }

    // Page size of 25
    suspend fun getCustomerOrderHistory(customerId: Int, page: Int) = authStateManager.getUserInfo().run {
        api.getCustomerOrders(tenantId, storeId, customerId, 25, page).toApiResponse()
    }

    /**
     * Uses the same fixed page size of 25 as the order history and the search.
     */
    suspend fun getCustomers(page: Int) = authStateManager.getUserInfo().run {
        api.getCustomers(tenantId, storeId, 25, page).toApiResponse()
    }

    suspend fun getOrder(orderId: Int) = authStateManager.getUserInfo().run {
        api.getOrder(tenantId, storeId, orderId).toApiResponse()
    }

    /**
     * The one filter value is passed in all three filter positions of the search call, and a null
     * filter stays null in each of them.
     */
    suspend fun searchCustomers(page: Int, filter: String?) = authStateManager.getUserInfo().run {
        api.searchCustomers(
            tenantId,
            storeId,
            25,
            page,
            filter,
            filter,
            filter
        ).toApiResponse()
    }
}
