/*
 * Reads the per-card-reader device fee from the ProPay terms and conditions, requested with 0.0,
 * and starts the card reader purchase with that cost.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.settings.SettingsActions

suspend fun SettingsViewModel.purchaseCardReader() {
    when (val response = proPayRepository.getTermsAndConditions(0.0)) {
        is ApiResponse.Success -> {
            val cost = response.body.perCardReaderDeviceFeeDollar
            stateMachine.dispatch(SettingsActions.BeginPurchasingCardReader(cost))
        }
        else -> handleApiResponse(response)
    }
}
