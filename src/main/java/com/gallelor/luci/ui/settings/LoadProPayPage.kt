/*
 * Builds a ProPay single-sign-on URL from the SSO page details and the requested page's path, then
 * dispatches it to finish loading; failures go to handleApiResponse.
 */
package com.gallelor.luci.ui.settings

import android.net.Uri
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.model.propay.ProPayPages
import com.gallelor.luci.state.settings.SettingsActions

/**
 * Load a ProPay page from ProPay
 */
internal suspend fun SettingsViewModel.loadProPayPage(pages: ProPayPages) {
    when (val pageDetails = proPayRepository.getSSOPageDetails()) {
        is ApiResponse.Success -> {
            pageDetails.body.run {
                // path replaces any path on the SSO domain and clearQuery drops its query, so the
                // URL carries only accountNum and authToken, which Uri.Builder encodes.
                val proPayURL = Uri.parse(proPaySSODomain).buildUpon()
                    .path(pages.path)
                    .clearQuery()
                    .appendQueryParameter(
                        "accountNum",
                        merchantAccountNumber.toString()
                    )
                    .appendQueryParameter("authToken", authToken)
                    .build()
                    .toString()

                stateMachine.dispatch(SettingsActions.FinishLoadingProPayPage(proPayURL.trim()))
            }
        }
        else -> handleApiResponse(pageDetails)
    }
}
