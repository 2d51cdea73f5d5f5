/*
 * Models the reply-to-buy screen as immutable states, where applyAction returns the next State for
 * an action instead of mutating. Loading branches into setup prompts or one of the three stream
 * views, which are start-live-sale, live-now and no-stream. Any stream view can select a stream,
 * and the selection remembers that view so it can go back. An error state wraps the state it
 * interrupted so dismissing can restore it. Hand-off actions leave for settings, inventory or
 * orders states, and any action a state does not match falls through to the base applyAction.
 */
package com.gallelor.luci.state.replyToBuy

import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyClaimCodeCounts
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Actions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.inventory.components.InventoryFilterOptions

sealed class ReplyToBuyState: State {

    /**
     * Stream views built from loading always start with showError false; only the error state's
     * Show branches set it true.
     */
    class ReplyToBuyLoadingState() : ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(
                    action.title,
                    action.message,
                    this
                )
                is ReplyToBuyActions.ShowSetupOnlineStore -> ReplyToBuySetupOnlineStoreState()
                is ReplyToBuyActions.ShowSetupReplyToBuy -> ReplyToBuySetupReplyToBuySettingsState()
                is ReplyToBuyActions.ShowStartLiveSale -> ReplyToBuyStartLiveSale(action.records, action.replyToBuyConfig, action.claimCodeCounts, false)
                is ReplyToBuyActions.ShowLiveNow -> ReplyToBuyLiveNow(action.records, action.claimCodeCounts)
                is ReplyToBuyActions.ShowNoStreams -> ReplyToBuyNoStream(action.records, action.replyToBuyConfig, action.claimCodeCounts, false)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Besides Error, the only exit this state handles is HandOffToSettings, which opens
     * SettingsState.Loaded.
     */
    class ReplyToBuySetupOnlineStoreState() : ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(
                    action.title,
                    action.message,
                    this
                )
                is ReplyToBuyActions.HandOffToSettings -> SettingsState.Loaded()
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Besides Error, the only exit this state handles is HandOffToReplyToBuySettings, which opens
     * SettingsState.ChangeFacebookSettings.
     */
    class ReplyToBuySetupReplyToBuySettingsState() : ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(
                    action.title,
                    action.message,
                    this
                )
                is ReplyToBuyActions.HandOffToReplyToBuySettings -> SettingsState.ChangeFacebookSettings()
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * LoadMore builds a new instance that keeps config and counts and resets showError to false.
     * For example, 3 held records plus a page of 2 gives 5 records.
     */
    class ReplyToBuyStartLiveSale(val records: List<StreamStatistics>, val replyToBuyConfig: ReplyToBuyConfig, val claimCodeCounts: ReplyToBuyClaimCodeCounts, val showError: Boolean): ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(action.title, action.message, this, action.details, action.onRetry)
                is ReplyToBuyActions.LoadMore -> ReplyToBuyStartLiveSale(this.records + action.records, this.replyToBuyConfig, this.claimCodeCounts, false)
                is ReplyToBuyActions.SelectStream -> ReplyToBuyStreamSelected(action.liveStats, this)
                is ReplyToBuyActions.HandOffToInventory -> InventoryState.InventoryPendingFilteredState(
                    InventoryState.InventoryLoadingState(null),
                    filters = InventoryFilterOptions(null, null, action.claimCodeFilterType)
                )
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Holds no config and no showError flag, so every rebuild passes only records and counts.
     */
    class ReplyToBuyLiveNow(val records: List<StreamStatistics>, val claimCodeCounts: ReplyToBuyClaimCodeCounts): ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(action.title, action.message, this)
                is ReplyToBuyActions.LoadMore -> ReplyToBuyLiveNow(this.records + action.records, this.claimCodeCounts)
                is ReplyToBuyActions.SelectStream -> ReplyToBuyStreamSelected(action.liveStats, this)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Has no LoadMore branch, so paging here reaches the base handler instead of appending
     * records.
     */
    class ReplyToBuyNoStream(val records: List<StreamStatistics>, val replyToBuyConfig: ReplyToBuyConfig, val claimCodeCounts: ReplyToBuyClaimCodeCounts, val showError: Boolean): ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.HandOffToInventory -> InventoryState.InventoryPendingFilteredState(
                    InventoryState.InventoryLoadingState(null),
                    filters = InventoryFilterOptions(null, null, action.claimCodeFilterType)
                )
                is ReplyToBuyActions.SelectStream -> ReplyToBuyStreamSelected(action.liveStats, this)
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(action.title, action.message, this, action.details, action.onRetry)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Keeps the view the stream was picked from so that UnselectStream can return to it.
     */
    class ReplyToBuyStreamSelected(val liveStats: StreamStatistics, val previousState: ReplyToBuyState): ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is ReplyToBuyActions.Error -> ReplyToBuyErrorState(action.title, action.message, this)
                is ReplyToBuyActions.UnselectStream -> {
                    // Leaving a live stream goes to the live-now view, carrying over the previous records and counts
                    if (liveStats.isLive) {
                        // These fallbacks, an empty list and zero counts, are used only if
                        // previousState is none of the three stream views.
                        var records = listOf<StreamStatistics>()
                        var counts = ReplyToBuyClaimCodeCounts(0, 0)

                        // Each branch reads the same two fields separately, because the smart cast
                        // must be to a concrete class that declares them. Leaving a live stream
                        // picked from a no-stream view with 4 records gives a live-now view with
                        // those 4 records, and the config is dropped.
                        if (previousState is ReplyToBuyLiveNow) {
                            records = previousState.records
                            counts = previousState.claimCodeCounts
                        } else if (previousState is ReplyToBuyNoStream) {
                            records = previousState.records
                            counts = previousState.claimCodeCounts
                        } else if (previousState is ReplyToBuyStartLiveSale) {
                            records = previousState.records
                            counts = previousState.claimCodeCounts
                        }
                        ReplyToBuyLiveNow(records, counts)
                    } else {
                        // A stream that is not live returns the exact earlier instance, with its
                        // showError unchanged.
                        previousState
                    }
                }
                is ReplyToBuyActions.HandOffToOrderDetails -> OrdersState.PreloadOrderState(action.orderId, this)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Details and onRetry default to null when the creating state does not forward them.
     */
    class ReplyToBuyErrorState(val title: String, val message: String, val previousState: ReplyToBuyState, val details: String? = null, val onRetry: (() -> Unit)? = null): ReplyToBuyState() {
        override fun applyAction(action: Actions): State {
            return when (action) {
                is GlobalActions.DismissError -> {
                    // The inner return leaves applyAction directly. Start-live-sale and no-stream
                    // are rebuilt with showError false, and every other state is returned as is.
                    // For example, an error over a no-stream view with showError true dismisses to
                    // the same records with showError false.
                    return when(previousState) {
                        is ReplyToBuyStartLiveSale -> ReplyToBuyStartLiveSale(previousState.records, previousState.replyToBuyConfig, previousState.claimCodeCounts, false)
                        is ReplyToBuyNoStream -> ReplyToBuyNoStream(previousState.records, previousState.replyToBuyConfig, previousState.claimCodeCounts, false)
                        else -> previousState
                    }
                }
                is ReplyToBuyActions.ShowNoStreams -> ReplyToBuyNoStream(action.records, action.replyToBuyConfig, action.claimCodeCounts, true)
                is ReplyToBuyActions.ShowStartLiveSale -> ReplyToBuyStartLiveSale(action.records, action.replyToBuyConfig, action.claimCodeCounts, true)
                is ReplyToBuyActions.ShowLiveNow -> ReplyToBuyLiveNow(action.records, action.claimCodeCounts)
                else -> super.applyAction(action)
            }
        }
    }

    /**
     * Every subclass falls back here, and this when has only an else branch, so each action is
     * passed on to the State interface's applyAction.
     */
    override fun applyAction(action: Actions): State {
        return when (action) {
            else -> super.applyAction(action)
        }
    }
}
