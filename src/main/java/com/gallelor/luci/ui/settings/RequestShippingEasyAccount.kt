/*
 * Creates a ShippingEasy account with the given password and, on success, sends the user to the
 * returned login URL; other responses go to handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.settings.SettingsActions
import kotlinx.coroutines.launch

fun SettingsViewModel.createShippingEasyAccount(password: String) {
    viewModelScope.launch {
        when (val response = shippingEasyRepository.createShippingEasyAccount(password = password)) {
            is ApiResponse.Success -> {
                // Bundled with the login URL into a single VisitUrl dispatch;
                // CheckShippingEasyAccount is built with false.
                val action = SettingsActions.CheckShippingEasyAccount(false)
                stateMachine.dispatch(GlobalActions.VisitUrl(response.body.loginUrl, action))
            }
            else -> handleApiResponse(response = response)
        }
    }
}
