/*
 * Loads revenue and profit report data into settings state on success; every other response is
 * passed to handleApiResponse instead of dispatching.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.settings.SettingsActions

suspend fun SettingsViewModel.getRevenueAndProfit() {
    when (val response = reportsRepository.getRevenueAndProfitData()) {
        is ApiResponse.Success -> {
            stateMachine.dispatch(SettingsActions.LoadRevenueAndProfit(response.body))
        }
        else -> {
            handleApiResponse(response)
        }
    }
}
