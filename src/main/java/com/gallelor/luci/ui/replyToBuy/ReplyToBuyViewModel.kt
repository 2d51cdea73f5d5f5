/*
 * Drives the reply-to-buy screen through a shared state machine. It reads state and sends every
 * outcome back as a dispatched action. When the machine enters the loading state, the view model
 * checks store setup and fetches the config. It then chains calls for statistics, claim-code
 * counts and video status, and dispatches one action that picks the screen. Public methods answer
 * user actions: opening a stream's stats, starting the video processor, paging history, and
 * handing off to settings or inventory. API failures go through handleApiError, which separates
 * authentication errors from all others.
 */
package com.gallelor.luci.ui.replyToBuy

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.FacebookGraphRequestService
import com.gallelor.luci.api.ReplyToBuySettingsRepository
import com.gallelor.luci.api.models.body.ReplyToBuyStatistics
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.inventory.ClaimCodeFilterType
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyClaimCodeCounts
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyVideoStatus
import com.gallelor.luci.api.models.replyToBuy.VideoStatus
import com.gallelor.luci.config.StoreInfoManager
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.state.replyToBuy.ReplyToBuyActions
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import com.gallelor.wayroo.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds no screen state of its own; stateFlow simply exposes stateMachine.state, so every change
 * goes through a dispatched action.
 */
public class ReplyToBuyViewModel(
    val stateMachine: StateMachine,
    private val storeInfoManager: StoreInfoManager,
    private val settingsRepository: ReplyToBuySettingsRepository,
    private val facebookService: FacebookGraphRequestService,
    private val context: Context) : ViewModel() {


    init {
        // The subscription lives as long as viewModelScope. Only the loading state triggers work
        // here, and all other states pass through unhandled.
        stateMachine.subscribeForever(viewModelScope) {
            when (it) {
                is ReplyToBuyState.ReplyToBuyLoadingState -> {
                    // The value is null when store info has not been loaded yet, and in that case
                    // it counts as requiring setup. So the user sees the online-store setup screen
                    // instead of a config request.
                    val requiresSetup =
                        storeInfoManager.storeInfoLiveData.value?.requiresSetup ?: true
                    if (requiresSetup) {
                        stateMachine.dispatch(ReplyToBuyActions.ShowSetupOnlineStore())
                    } else {
                        // The config request is a suspend call, so it runs in its own coroutine
                        // rather than inside the subscriber callback.
                        viewModelScope.launch {
                            val response = settingsRepository.getReplyToBuyConfig()
                            when (response) {
                                is ApiResponse.Success -> {
                                    val replyToBuyConfig = response.body as ReplyToBuyConfig
                                    loadReplyToBuyStatistics(replyToBuyConfig)
                                }
                                else -> {
                                    // Any non-success response, including an authentication error,
                                    // is shown as reply-to-buy setup rather than as an error.
                                    stateMachine.dispatch(ReplyToBuyActions.ShowSetupReplyToBuy())
                                }
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Runs three requests in strict order: the statistics page at offset 0, then claim-code
     * counts, then video status. Each request starts only after the previous one succeeds. The
     * first failure goes to handleApiError and skips the later requests, so at most one screen
     * action is dispatched.
     */
    private fun loadReplyToBuyStatistics(replyToBuyConfig: ReplyToBuyConfig) {
        viewModelScope.launch {
            val response = settingsRepository.getReplyToBuyStatistics(0)
            when (response) {
                is ApiResponse.Success -> {
                    val replyToBuyStatistics = response.body as ReplyToBuyStatistics
                    // Null records are treated as an empty history list.
                    val list = replyToBuyStatistics.pagedData.records ?: emptyList()
                    val responseItemCounts = settingsRepository.getReplyToBuyItemCounts()
                    when(responseItemCounts){
                        is ApiResponse.Success -> {
                            val itemCounts = responseItemCounts.body as ReplyToBuyClaimCodeCounts
                            val responseVideoStatus = settingsRepository.getReplyToBuyVideoStatus()
                            when (responseVideoStatus) {
                                is ApiResponse.Success -> {
                                    // Maps the raw status code from the response onto the
                                    // VideoStatus constant whose code matches it.
                                    val status = VideoStatus.values().first { item -> item.code == (responseVideoStatus.body as ReplyToBuyVideoStatus).replyToBuyVideoStatus }
                                    // The three statuses pick the screen. Only ShowLiveNow is
                                    // dispatched without the config.
                                    when (status) {
                                        VideoStatus.CanStartStream -> stateMachine.dispatch(
                                            ReplyToBuyActions.ShowStartLiveSale(list, replyToBuyConfig, itemCounts))
                                        VideoStatus.CurrentlyProcessingStream -> stateMachine.dispatch(
                                            ReplyToBuyActions.ShowLiveNow(list, itemCounts))
                                        VideoStatus.NoStreamsAvailable -> stateMachine.dispatch(
                                            ReplyToBuyActions.ShowNoStreams(list, replyToBuyConfig, itemCounts))
                                    }
                                }
                                else -> handleApiError(responseVideoStatus)
                            }
                        }
                        else -> handleApiError(responseItemCounts)
                    }
                }
                else -> handleApiError(response)
            }
        }
    }

    /**
     * Authentication errors get a dedicated global action with no payload. Every other failure is
     * passed along whole inside ApiError.
     */
    private fun handleApiError(response: ApiResponse<*, *>) {
        if (response is ApiResponse.AuthenticationError) {
            stateMachine.dispatch(GlobalActions.AuthenticationError)
        } else {
            stateMachine.dispatch(GlobalActions.ApiError(response))
        }
    }

    /**
     * Refetches the stream by its id for fresh figures. If the refetch fails for any reason other
     * than authentication, it still selects the stats passed in, so the stream opens with possibly
     * older data.
     */
    fun selectStreamStats(liveStats: StreamStatistics) {
        viewModelScope.launch {
            when (val responseWithInfo = settingsRepository.getReplyToBuyStream(liveStats.streamId.toString())) {
                is ApiResponse.Success -> stateMachine.dispatch(ReplyToBuyActions.SelectStream(responseWithInfo.body as StreamStatistics))
                is ApiResponse.AuthenticationError -> stateMachine.dispatch(GlobalActions.AuthenticationError)
                else -> stateMachine.dispatch(ReplyToBuyActions.SelectStream(liveStats))
            }
        }
    }

    /**
     * With no page info, shows a "no pages" dialog that has no details and no retry. Otherwise
     * isLive only chooses the message and details text. In both of those variants, retry reruns
     * loadReplyToBuyStatistics with the same config.
     */
    fun showNoStreamDialog(replyToBuyConfig: ReplyToBuyConfig, isLive: Boolean) {
        viewModelScope.launch {
            val pageInfo = facebookService.getPageInformation(replyToBuyConfig.pageId, replyToBuyConfig.clientAccessToken)
            if (pageInfo != null) {
                val title = context.getString(R.string.reply_to_buy_no_live_stream_title)
                if (isLive) {
                    val message = context.getString(R.string.reply_to_buy_go_to_facebook, pageInfo.name)
                    val details = context.getString(R.string.reply_to_buy_facebook_stream_is_going)

                    stateMachine.dispatch(ReplyToBuyActions.Error(title, message, details,
                        onRetry = { loadReplyToBuyStatistics(replyToBuyConfig) }))
                } else {
                    val message = context.getString(R.string.reply_to_buy_no_live_stream_page_name, pageInfo.name)
                    val details = context.getString(R.string.reply_to_buy_stream_going_button)
                    stateMachine.dispatch(ReplyToBuyActions.Error(title, message, details, onRetry = { loadReplyToBuyStatistics(replyToBuyConfig) }))
                }

            } else {
                val title = context.getString(R.string.reply_to_buy_facebook_no_pages_title)
                val message = context.getString(R.string.reply_to_buy_facebook_no_pages_message)

                stateMachine.dispatch(ReplyToBuyActions.Error(title, message, details = null, onRetry = null))
            }
        }
    }

    /**
     * Looks only at the first statistics page, offset 0, for a stream marked live. Any non-success
     * response is silently ignored, so no dialog or error appears.
     */
    fun showReplyToBuySale(replyToBuyConfig: ReplyToBuyConfig) = viewModelScope.launch {
        val response = settingsRepository.getReplyToBuyStatistics(0)
        when (response) {
            is ApiResponse.Success -> {
                val replyToBuyStatistics = response.body as ReplyToBuyStatistics
                val list = replyToBuyStatistics.pagedData.records
                val liveStats = list.firstOrNull { it.isLive }
                if (liveStats != null) {
                    // selectStreamStats and showNoStreamDialog each start their own coroutine, so
                    // this coroutine finishes without waiting for them.
                    selectStreamStats(liveStats)
                } else {
                    showNoStreamDialog(replyToBuyConfig, false)
                }
            }
            else -> Unit
        }
    }

    /**
     * Once the processor has started, showReplyToBuySale is reused to find the live stream. A
     * non-authentication failure is treated as "no stream" and shows the dialog with isLive false.
     */
    fun startReplyToBuyVideoProcessor(replyToBuyConfig: ReplyToBuyConfig) = viewModelScope.launch {
        when (settingsRepository.startReplyToBuyVideoProcessor()) {
            is ApiResponse.Success -> {
                // Try to get the current stream
                showReplyToBuySale(replyToBuyConfig)
            }
            is ApiResponse.AuthenticationError ->
                stateMachine.dispatch(GlobalActions.AuthenticationError)
            else -> {
                showNoStreamDialog(replyToBuyConfig, false)
            }
        }
    }

    /**
     * Pages history using the number of records already loaded as the offset. For example, with 20
     * records in state the request asks for offset 20. Only the start-live-sale state pages
     * history, and any other state does nothing.
     */
    fun loadMoreHistory() = viewModelScope.launch {
        when (val state = stateFlow.value) {
            is ReplyToBuyState.ReplyToBuyStartLiveSale -> {
                when (val response = settingsRepository.getReplyToBuyStatistics(state.records.size)) {
                    is ApiResponse.Success -> {
                        stateMachine.dispatch(ReplyToBuyActions.LoadMore((response.body as ReplyToBuyStatistics).pagedData.records))
                    }
                    else ->
                        handleApiError(response)
                }

            }
            is ReplyToBuyState.ReplyToBuyLiveNow -> {
                // Todo load all history
            }
        }
    }

    /**
     * Only dispatches the hand-off; navigation itself happens wherever the state machine's actions
     * are handled.
     */
    fun onSetupOnlineStoreClicked() {
        stateMachine.dispatch(ReplyToBuyActions.HandOffToSettings())
    }

    fun onSetupReplyToBuyClicked() {
        stateMachine.dispatch(ReplyToBuyActions.HandOffToReplyToBuySettings())
    }

    /**
     * Opens the stats of the stream that is live among [records], if one is.
     */
    fun onEndLiveSaleClicked(records: List<StreamStatistics>) {
        // Does nothing when no record is live. If several are live, only the first in list order
        // is opened.
        records.firstOrNull { it.isLive }?.let { selectStreamStats(it) }
    }

    /**
     * Both inventory hand-offs send the same action and differ only in the claim-code filter.
     */
    fun onInventoryWithClaimCodesClicked() {
        stateMachine.dispatch(ReplyToBuyActions.HandOffToInventory(ClaimCodeFilterType.ClaimCodeSet))
    }

    fun onInventoryWithoutClaimCodesClicked() {
        stateMachine.dispatch(ReplyToBuyActions.HandOffToInventory(ClaimCodeFilterType.ClaimCodeNotSet))
    }

    /**
     * Declared after init, but the init subscription reads states only when they are emitted, and
     * loadMoreHistory reads the current value through this property.
     */
    val stateFlow: StateFlow<State> = stateMachine.state

}
