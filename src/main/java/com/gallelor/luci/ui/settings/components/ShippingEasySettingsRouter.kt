/*
 * Chooses which ShippingEasy settings screen to show from the current SettingsState and hands the
 * view model's actions down to it as callbacks. A signup state shows the signup screen with its
 * email, while the account-status and deactivated states both render the status screen. Any other
 * value, null included, shows a full-page loading indicator.
 */
package com.gallelor.luci.ui.settings.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.gallelor.luci.api.models.store.ShippingEasyKeys
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.settings.SettingsViewModel

@Composable
fun ShippingEasySettingsRouter(
    state: State<SettingsState?>,
    viewModel: SettingsViewModel
) {
    // Reading state.value during composition subscribes this function, so each new state
    // recomposes it; binding the value to a local lets every branch smart-cast and read its
    // subtype's fields.
    when (val value = state.value) {
        is SettingsState.ShippingEasySignup -> ShippingEasySignupScreen(
            shippingEasyEmail = value.email,
            createShippingEasyAccount = { viewModel.createShippingEasyAccount(it) },
            connectExistingShippingEasy = { viewModel.connectExistingShippingEasy() }
        )
        is SettingsState.ShippingEasyAccountStatus -> ShippingEasyAccountStatusScreen(
            keys = value.keys,
            status = value.status,
            showSavedDialog = value.saved,
            saveShippingEasyKeys = { viewModel.saveShippingEasyInfo(it) },
            getTextFromClipboard = { viewModel.getClipboardText() },
            deactivateShippingEasy = { viewModel.deactivateShippingEasy() }
        )
        // A deactivated account shows the status screen with empty keys
        is SettingsState.ShippingEasyDeactivated -> ShippingEasyAccountStatusScreen(
            keys = ShippingEasyKeys(null, null, null),
            status = value.status,
            showSavedDialog = false,
            saveShippingEasyKeys = { viewModel.saveShippingEasyInfo(it) },
            getTextFromClipboard = { viewModel.getClipboardText() },
            deactivateShippingEasy = { viewModel.deactivateShippingEasy() }
        )
        else -> FullPageLoadingIndicator()
    }
}
