/*
 * Saves the reply-to-buy claim keyword for a page, then refreshes the Facebook connection state
 * with the config that comes back. A 204 reply arrives as a ServerError, so that case is handled
 * separately and reads the config back instead. Any other result goes to handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import com.gallelor.luci.api.ApiResponse
import kotlinx.coroutines.delay

suspend fun SettingsViewModel.setReplyToBuyConfig(
    userId: String,
    pageId: String,
    clientAccessToken: String?,
    claimKeyword: String
) {
    val result = replyToBuySettingsRepository.setReplyToBuyConfig(
        userId = userId,
        pageId = pageId,
        clientAccessToken = clientAccessToken,
        claimKeyword = claimKeyword
    )

    when {
        result is ApiResponse.Success -> {
            // Each refresh first waits 2000 ms.
            delay(2000)
            SettingsViewModel.refreshFacebookConnection(this, result.body)
        }
        // SET endpoint returned `204 No Content`, do `GET` to get the current config.
        result is ApiResponse.ServerError && result.statusCode == 204 -> {
            delay(2000)
            val currentConfig = replyToBuySettingsRepository.getReplyToBuyConfig()
            if (currentConfig is ApiResponse.Success) {
                // This path waits twice, about 4 s in total, before it refreshes.
                delay(2000)
                SettingsViewModel.refreshFacebookConnection(this, currentConfig.body)
            } else {
                // The error reported here comes from the follow-up read, not the original 204.
                handleApiResponse(currentConfig)
            }
        }
        else -> {
            handleApiResponse(result)
        }
    }
}
