/*
 * Renders the reply-to-buy screen by collecting the activity-scoped view model's state flow while
 * the view is at least started, and rebuilding the layout for each state. Every branch except
 * loading first hides all toggled views through hideAllViews. It then reveals only that state's
 * cards, buttons, claim-code counts and history, and calls setLoading(false). Taps on cards,
 * buttons and history items go back to the view model, which emits the next state. All helpers
 * dereference the nullable binding with !!, so they assume the view exists.
 */
package com.gallelor.luci.ui.replyToBuy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.makeGone
import com.gallelor.luci.setOnScrollEnd
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyClaimCodeCounts
import com.gallelor.luci.api.models.replyToBuy.ReplyToBuyConfig
import com.gallelor.luci.databinding.FragmentReplyToBuyBinding
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import kotlinx.coroutines.launch

class ReplyToBuyFragment : Fragment() {

    /**
     * Assigned in onCreateView; every helper reads it with !!, so they must only run while the
     * view exists.
     */
    private var binding: FragmentReplyToBuyBinding? = null
    /**
     * Scoped to the hosting activity, so other fragments of the same activity get the same view
     * model instance and state.
     */
    val viewModel: ReplyToBuyViewModel by activityViewModels()

    /**
     * Created in onViewCreated; updateHistory reads it, so calling that helper earlier would
     * throw.
     */
    private lateinit var adapter: ReplyToBuyHistoryAdapter

    /**
     * Inflates with the fragment's own layoutInflater and no container, keeps the binding, and
     * returns its root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentReplyToBuyBinding.inflate(layoutInflater).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter's click callback hands the clicked value straight to
        // viewModel.selectStreamStats.
        adapter = ReplyToBuyHistoryAdapter(requireContext()) { viewModel.selectStreamStats(it) }
        val stateFlow = viewModel.stateFlow
        with(viewLifecycleOwner) {
            lifecycleScope.launch {
                // Collection is cancelled when the view drops below STARTED and relaunched when it
                // starts again, so no UI updates run while the view is stopped.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    stateFlow.collect { state ->
                        when (state) {
                            is ReplyToBuyState.ReplyToBuyLoadingState -> setLoading(true)

                            is ReplyToBuyState.ReplyToBuySetupOnlineStoreState -> {
                                hideAllViews()
                                binding!!.onlineStoreCard.root.isVisible = true
                                setLoading(false)
                                binding!!.onlineStoreCard.button.setOnClickListener {
                                    viewModel.onSetupOnlineStoreClicked()
                                }
                            }

                            is ReplyToBuyState.ReplyToBuySetupReplyToBuySettingsState -> {
                                hideAllViews()
                                binding!!.replyToBuyCard.root.isVisible = true
                                setLoading(false)
                                binding!!.replyToBuyCard.button.setOnClickListener {
                                    viewModel.onSetupReplyToBuyClicked()
                                }
                            }

                            is ReplyToBuyState.ReplyToBuyStartLiveSale -> {
                                val records: List<StreamStatistics> = state.records
                                hideAllViews()
                                updateHistory(records)
                                // Must follow updateHistory, because the anchor is picked from
                                // whichever of the list or empty text updateHistory left visible.
                                updateLiveButtonConstraints()
                                val config: ReplyToBuyConfig = state.replyToBuyConfig
                                // The two start-live branches differ only in this last argument: 1
                                // here and 0 in the no-stream branch.
                                binding!!.startLiveButton.setOnClickListener(
                                    ReplyToBuyClickListener(this@ReplyToBuyFragment, config, 1)
                                )
                                // Runs on every emission whose flag is true, so repeated emissions
                                // can request the dialog again.
                                if (state.showError) {
                                    viewModel.showNoStreamDialog(config, state.showError)
                                }

                                showClaimCodeCounts(state.claimCodeCounts)
                                setLoading(false)
                            }

                            is ReplyToBuyState.ReplyToBuyNoStream -> {
                                val records: List<StreamStatistics> = state.records
                                hideAllViews()
                                updateHistory(records)
                                updateLiveButtonConstraints()
                                val config: ReplyToBuyConfig = state.replyToBuyConfig
                                binding!!.startLiveButton.setOnClickListener(
                                    ReplyToBuyClickListener(this@ReplyToBuyFragment, config, 0)
                                )
                                if (state.showError) {
                                    viewModel.showNoStreamDialog(config, state.showError)
                                }
                                showClaimCodeCounts(state.claimCodeCounts)
                                setLoading(false)
                            }

                            is ReplyToBuyState.ReplyToBuyLiveNow -> {
                                val records: List<StreamStatistics> = state.records
                                hideAllViews()
                                // This state shows isLiveButton and never repositions or shows
                                // startLiveButton, which hideAllViews left hidden.
                                binding!!.isLiveButton.isVisible = true
                                showClaimCodeCounts(state.claimCodeCounts)
                                // updateHistory at the end can make this text visible again when
                                // records is null or empty.
                                binding!!.replyToBuyStatsEmpty.isVisible = false
                                binding!!.isLiveButton.setOnClickListener {
                                    // The lambda captures the records of this emission, not those
                                    // of any later state.
                                    viewModel.onEndLiveSaleClicked(records)
                                }
                                setLoading(false)
                                updateHistory(records)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets every view any state toggles, so no view from the previous state stays on screen.
     */
    private fun hideAllViews() = with(binding!!) {
        listOf(
            onlineStoreCard.root,
            replyToBuyCard.root,
            productsClaimCode.root,
            startLiveButton,
            isLiveButton,
            replyToBuyStatsEmpty,
            historyTitle,
            replyToBuyHistoryList
        ).forEach { it.makeGone() }
    }

    private fun showClaimCodeCounts(claimCodeCounts: ReplyToBuyClaimCodeCounts) =
        with(binding!!.productsClaimCode) {
            root.isVisible = true
            // The counts are turned into text through string templates.
            qtyProductsClaimCode.text = "${claimCodeCounts.itemsWithClaimCodes}"
            qtyProductsNoClaimCode.text = "${claimCodeCounts.itemsWithoutClaimCodes}"
            hasClaimCodeInventoryButton.setOnClickListener {
                viewModel.onInventoryWithClaimCodesClicked()
            }
            noClaimCodeInventoryButton.setOnClickListener {
                viewModel.onInventoryWithoutClaimCodesClicked()
            }
        }

    /**
     * With null or empty records only the empty text is shown; the list, title and adapter items
     * stay as they were. For example, emptyList() leaves just replyToBuyStatsEmpty visible.
     */
    private fun updateHistory(records: List<StreamStatistics>?) = with(binding!!) {
        if (records.isNullOrEmpty()) {
            replyToBuyStatsEmpty.isVisible = true
        } else {
            // The adapter and scroll callback are attached again on each non-empty call;
            // viewModel.loadMoreHistory is registered through setOnScrollEnd.
            replyToBuyHistoryList.adapter = this@ReplyToBuyFragment.adapter
            replyToBuyHistoryList.setOnScrollEnd {
                viewModel.loadMoreHistory()
            }
            replyToBuyStatsEmpty.isVisible = false
            replyToBuyHistoryList.isVisible = true
            historyTitle.isVisible = true
            with(this@ReplyToBuyFragment.adapter) {
                items = records
                // Redraws the whole list, since the new records replace the adapter's items
                // outright.
                notifyDataSetChanged()
            }
        }
    }

    // Places the start button below the history list, the empty-stats text or the parent.
    private fun updateLiveButtonConstraints() = ConstraintSet().run {
        val (liveButton, historyList, statsEmpty) = binding!!.run {
            Triple(startLiveButton, replyToBuyHistoryList, replyToBuyStatsEmpty)
        }
        liveButton.isVisible = true
        // Copies the parent's current constraints, so applyTo only changes the button's top link
        // and keeps everything else.
        clone(binding!!.parent)
        val sourceId = liveButton.id
        // Example: with records present the list is visible, so the button's top attaches to the
        // list's bottom; with empty records it attaches to the empty text; otherwise it attaches
        // to the parent's bottom.
        val destinationId = when {
            historyList.isVisible -> historyList.id
            statsEmpty.isVisible -> statsEmpty.id
            else -> binding!!.parent.id
        }
        connect(sourceId, ConstraintSet.TOP, destinationId, ConstraintSet.BOTTOM)
        applyTo(binding!!.parent)
    }

    fun setLoading(state: Boolean) = with(binding!!) {
        // Exactly one of the content container and the loading view is visible: true shows only
        // loading, false shows only content.
        parent.visibility = if (state) View.GONE else View.VISIBLE
        loading.visibility = if (state) View.VISIBLE else View.GONE
    }
}
