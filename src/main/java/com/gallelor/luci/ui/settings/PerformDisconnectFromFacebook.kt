/*
 * Disconnects the Facebook account on the server, then on success logs out of the Facebook SDK and
 * dispatches the disconnected state with the ids and token passed in.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.facebook.login.LoginManager
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.state.settings.SettingsActions
import kotlinx.coroutines.launch

fun SettingsViewModel.disconnectFromFacebook(
    facebookUserId: String,
    facebookAccessToken: String?,
    facebookPageId: String?
) {
    viewModelScope.launch {
        when (val response = replyToBuySettingsRepository.disconnectFacebookAccount()) {
            is ApiResponse.Success -> {
                // Logout runs only after the server call succeeds, so a failed call leaves the SDK
                // session in place.
                LoginManager.getInstance().logOut()
                stateMachine.dispatch(
                    SettingsActions.SetFacebookDisconnected(
                        facebookUserId,
                        facebookAccessToken,
                        facebookPageId
                    )
                )
            }
            else -> handleApiResponse(response = response)
        }
    }
}
