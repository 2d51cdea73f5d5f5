/*
 * Sends the three ShippingEasy keys and, on success, dispatches an account check; other responses
 * go to handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.state.settings.SettingsActions

/**
 * Save the given keys to the Shipping Easy account
 */
internal suspend fun SettingsViewModel.saveShippingEasyInfo(
    keys: ShippingEasyKeys
) {
    // All three keys must be non-null; a null one throws NullPointerException before any request.
    when (val response = shippingEasyRepository.setShippingEasyKeys(
        keys.apiKey!!,
        keys.apiSecret!!,
        keys.storeApiKey!!
    )) {
        is ApiResponse.Success -> stateMachine.dispatch(SettingsActions.CheckShippingEasyAccount(true))
        else -> handleApiResponse(response)
    }
}
