package com.gallelor.luci.ui.settings

import com.gallelor.wayroo.R

suspend fun SettingsViewModel.getPages(
    pageName: String?,
    userToken: String?,
    pageToken: String
) {
    val response = facebookGraphRequestService.getPages(pageName, userToken)

    if (response != null && response.data.isNotEmpty() && !pageName.isNullOrBlank()) {
        // Only a page with a non-blank access token is used; if no page has one, page is null
        // and the code falls through to the error.
        val page = response.data.firstOrNull { !it?.accessToken.isNullOrBlank() }

        if (page?.id != null) {
            setReplyToBuyConfig(
                userToken!!,
                response.data.first { !it?.accessToken.isNullOrBlank() }!!.id!!,
                pageName,
                pageToken
            )
            return
        }
    }

    // Reached for a null or empty response, a blank page name, or a page without id.
    showError(
        title = context.getString(R.string.reply_to_buy_facebook_no_pages_title),
        message = context.getString(R.string.reply_to_buy_facebook_no_pages_message),
    )
}
