/*
 * Asks the server to deactivate the ShippingEasy account and dispatches DeactivateShippingEasy
 * only on success, so local state follows the server; other responses go to handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.settings.SettingsActions
import kotlinx.coroutines.launch

fun SettingsViewModel.deactivateShippingEasy() {
    viewModelScope.launch {
        when (val response = shippingEasyRepository.deactivateShippingEasyAccount()) {
            is ApiResponse.Success -> stateMachine.dispatch(SettingsActions.DeactivateShippingEasy())
            else -> handleApiResponse(response = response)
        }
    }
}
