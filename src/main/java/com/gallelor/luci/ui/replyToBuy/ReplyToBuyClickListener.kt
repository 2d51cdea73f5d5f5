/*
 * Click handler for the reply-to-buy fragment that puts the fragment into loading, then calls one
 * of two view model operations with the stored config.
 */
package com.gallelor.luci.ui.replyToBuy

import android.view.View
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig

class ReplyToBuyClickListener(
    private val fragment: ReplyToBuyFragment,
    config: ReplyToBuyConfig,
    action: Int
) : View.OnClickListener {

    private val config = config

    // Selects which of the two click behaviours this listener performs
    private val action = action

    override fun onClick(view: View) {
        when (action) {
            // 0 opens the no-stream dialog with its flag false; every other value starts the video
            // processor.
            0 -> {
                fragment.setLoading(true)
                fragment.viewModel.showNoStreamDialog(config, false)
            }

            else -> {
                fragment.setLoading(true)
                fragment.viewModel.startReplyToBuyVideoProcessor(config)
            }
        }
    }
}
