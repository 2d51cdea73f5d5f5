/*
 * Defines the actions that drive the reply-to-buy screen states. Show actions carry the loaded
 * stream records, claim code counts and, except for live-now, the reply-to-buy config. Hand-off
 * actions name where the flow leaves for. Error carries the title and message for an error state,
 * plus optional details and a retry callback. Stream selection and paging actions are only acted
 * on by the states that list streams.
 */
package com.gallelor.luci.state.replyToBuy

import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyClaimCodeCounts
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.state.interfaces.Actions

sealed class ReplyToBuyActions: Actions {
    class ShowSetupOnlineStore() : ReplyToBuyActions()
    class ShowSetupReplyToBuy() : ReplyToBuyActions()
    /**
     * Start-live-sale and no-streams share this payload, but live-now has no config field.
     */
    class ShowStartLiveSale(
        val records: List<StreamStatistics>,
        val replyToBuyConfig: ReplyToBuyConfig,
        val claimCodeCounts: ReplyToBuyClaimCodeCounts
    ): ReplyToBuyActions()
    class ShowLiveNow(
        val records: List<StreamStatistics>,
        val claimCodeCounts: ReplyToBuyClaimCodeCounts
    ): ReplyToBuyActions()
    class ShowNoStreams(
        val records: List<StreamStatistics>,
        val replyToBuyConfig: ReplyToBuyConfig,
        val claimCodeCounts: ReplyToBuyClaimCodeCounts
    ): ReplyToBuyActions()
    /**
     * Only the start-live-sale and no-stream states pass details and onRetry on to the error
     * state; the other states keep just title and message.
     */
    class Error(
        val title: String,
        val message: String,
        val details: String?,
        val onRetry: (() -> Unit)?
    ) : ReplyToBuyActions()

    class Cancel() : ReplyToBuyActions()
    class HandOffToSettings : ReplyToBuyActions()
    class ReturnToReplyToBuy : ReplyToBuyActions()
    class HandOffToReplyToBuySettings : ReplyToBuyActions()
    /**
     * The new records are placed after the current ones, so a page of 2 added to a list of 3
     * gives 5 with the new 2 last.
     */
    class LoadMore(val records: List<StreamStatistics>): ReplyToBuyActions()
    class SelectStream(val liveStats: StreamStatistics): ReplyToBuyActions()
    class UnselectStream: ReplyToBuyActions()
    class HandOffToInventory(val claimCodeFilterType: ClaimCodeFilterType): ReplyToBuyActions()
    class HandOffToOrderDetails(val orderId: Int): ReplyToBuyActions()
}
