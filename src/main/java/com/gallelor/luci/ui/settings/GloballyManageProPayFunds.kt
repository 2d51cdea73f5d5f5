/*
 * Fetches the ProPay balance, then always navigates to Manage Funds; if the fetch fails, the
 * screen opens with a null balance instead of an error.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.global.GlobalActions

/**
 * Opens Manage Funds screen from any screen
 */
suspend fun SettingsViewModel.globallyManageProPayFunds() {
    val firstCall = proPayRepository.getProPayBalance()
    stateMachine.dispatch(
        GlobalActions.GoToManageFunds(
            if (firstCall is ApiResponse.Success) {
                firstCall.body.availableBalance
            } else {
                null
            }
        )
    )
}
