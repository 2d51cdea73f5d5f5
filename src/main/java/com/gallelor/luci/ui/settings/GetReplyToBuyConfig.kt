/*
 * Fetches the Reply-to-Buy configuration; a successful body refreshes the Facebook connection,
 * while any non-success response marks Facebook as disconnected without error handling.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.settings.SettingsActions

suspend fun SettingsViewModel.getReplyToBuyConfig() {
    when (val response = replyToBuySettingsRepository.getReplyToBuyConfig()) {
        is ApiResponse.Success -> SettingsViewModel.refreshFacebookConnection(this, response.body)
        else -> stateMachine.dispatch(SettingsActions.SetFacebookDisconnected())
    }
}
