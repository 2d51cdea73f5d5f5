/*
 * Fetches the ShippingEasy account info and routes to signup or the account status screen based on
 * the returned status, passing accountStatus through unchanged.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.api.models.store.ShippingEasyStatus
import com.gallelor.luci.state.settings.SettingsActions

internal suspend fun SettingsViewModel.getShippingEasyStatus(
    accountStatus: String,
) {
    when (val response = shippingEasyRepository.getShippingEasyAccountInfo()) {
        is ApiResponse.Success -> {
            // valueOf throws IllegalArgumentException when the status string matches no
            // ShippingEasyStatus constant name exactly.
            val status = ShippingEasyStatus.valueOf(response.body.status)
            when (status.ordinal) {
                0 ->
                    stateMachine.dispatch(SettingsActions.GoToShippingEasySignup(accountStatus))
                // For the third-declared constant, the status screen gets a ShippingEasyKeys of
                // three nulls instead of the keys in the response.
                2 ->
                    stateMachine.dispatch(
                        SettingsActions.GoToShippingEasyAccountStatus(
                            ShippingEasyKeys(null, null, null), status, accountStatus))
                else ->
                    stateMachine.dispatch(
                        SettingsActions.GoToShippingEasyAccountStatus(
                            response.body.keys, status, accountStatus
                        )
                    )
            }
        }
        else -> handleApiResponse(response)
    }
}
