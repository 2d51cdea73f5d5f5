/*
 * Looks up a Facebook page by id and name and, if one is found, records the connection with that
 * page's name and picture URL; otherwise it shows a no-pages error.
 */
package com.gallelor.luci.ui.settings

import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.wayroo.R
import kotlinx.coroutines.launch

fun SettingsViewModel.getPageInformation(pageId: String, pageName: String, replyToBuyConfig: ReplyToBuyConfig) {
    viewModelScope.launch {
        val page = facebookGraphRequestService.getPageInformation(pageId, pageName)
        // A null result means no page came back, and the given replyToBuyConfig is then dropped,
        // since only the success action carries it.
        if (page != null) {
            stateMachine.dispatch(
                SettingsActions.SetFacebookConnected(
                    replyToBuyConfig = replyToBuyConfig,
                    pageName = page.name,
                    pagePicture = page.picture.data.url
                )
            )
        } else {
            showError(
                context.getString(R.string.reply_to_buy_facebook_no_pages_title),
                context.getString(R.string.reply_to_buy_facebook_no_pages_message)
            )
        }
    }
}
