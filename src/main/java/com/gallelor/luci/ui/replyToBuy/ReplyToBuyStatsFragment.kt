/*
 * Shows statistics for a selected reply-to-buy stream and lists its ordered and claimed products.
 * The fragment shares an activity-scoped view model and collects its state flow while the view is
 * started. On each ReplyToBuyStreamSelected state it fills the bound views, sets up the status
 * area according to the stream status, and rebuilds the product list. Tapping a product that has
 * an order id dispatches a hand-off action to the view model's state machine.
 */
package com.gallelor.luci.ui.replyToBuy

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gallelor.luci.api.models.body.StreamStatus
import com.gallelor.luci.api.models.replyToBuy.CommonStreamProduct
import com.gallelor.luci.databinding.FragmentReplyToBuyStatsBinding
import com.gallelor.luci.state.replyToBuy.ReplyToBuyActions
import com.gallelor.luci.state.replyToBuy.ReplyToBuyState
import com.gallelor.luci.utils.formatCurrency
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.luci.utils.parseZonedDate
import com.gallelor.wayroo.R
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

class ReplyToBuyStatsFragment : Fragment() {
    /**
     * Set in onCreateView and dereferenced with !! by the collector, so it relies on the view
     * existing whenever collection runs.
     */
    private var binding: FragmentReplyToBuyStatsBinding? = null
    /**
     * Scoped to the activity, so this fragment sees the same state machine and state flow as other
     * fragments of that activity.
     */
    private val viewModel by activityViewModels<ReplyToBuyViewModel>()
    /**
     * Created in onViewCreated before the collector starts, because the collector assigns and
     * fills it.
     */
    lateinit var adapter: ReplyToBuyStatsProductsAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, and the bound root becomes the fragment's view.
        this.binding =
            FragmentReplyToBuyStatsBinding.bind(layoutInflater.inflate(R.layout.fragment_reply_to_buy_stats, null, false))
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only products carrying an orderId start a hand-off, so claimed products built below,
        // which set no orderId, do nothing when tapped.
        adapter = ReplyToBuyStatsProductsAdapter(requireContext()) { product ->
            val orderId = product.orderId?.toInt()
            orderId?.let {
                viewModel.stateMachine.dispatch(
                    ReplyToBuyActions.HandOffToOrderDetails(
                        it
                    )
                )
            }
        }

        val viewStateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle: it is cancelled when the view drops below
            // STARTED and restarted on return, which re-applies the latest state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewStateFlow.collect {
                    // Every state other than a selected stream leaves the views as they are.
                    when (it) {
                        is ReplyToBuyState.ReplyToBuyStreamSelected -> {
                            val stats = it.liveStats
                            binding!!.apply {
                                liveNameValue.text = stats.videoId
                                liveClaimedValue.text = stats.claimed.toString()
                                liveViewersValue.text = stats.maxViewers.toString()
                                liveSoldValue.text = stats.sold.toString()
                                liveRevenueValue.text = formatCurrency(stats.revenue)

                                val startDateTime = stats.streamStartDateTime
                                // The start time is written for every status, but the Live branch
                                // hides this view and shows the chronometer instead.
                                liveStatusTime.text = startDateTime.formatDate(formatterDayDateTime)
                                val currentDateTime = ZonedDateTime.now()
                                when (stats.streamStatus) {
                                    StreamStatus.Live -> {
                                        liveStatusTitle.visibility = View.GONE
                                        liveStatusValue.visibility = View.GONE
                                        liveStatus.visibility = View.VISIBLE
                                        liveStatusTime.gravity = Gravity.END
                                        liveStatusChronometer.visibility = View.VISIBLE
                                        liveStatusTime.visibility = View.GONE

                                        // Elapsed time since the start is split into hours,
                                        // leftover minutes and leftover seconds. For a stream
                                        // started 1h 2m 5s ago, this gives hours 1, minutes 62 -
                                        // 60 = 2, and seconds 3725 - 3720 = 5. These sum back to
                                        // 3,725,000 ms.
                                        val startTime = parseZonedDate(startDateTime)
                                        val baseTime = SystemClock.elapsedRealtime()
                                        val hours = ChronoUnit.HOURS.between(startTime, currentDateTime)
                                        val minutes = ChronoUnit.MINUTES.between(startTime, currentDateTime) - hours * 60
                                        val seconds = (ChronoUnit.SECONDS.between(startTime, currentDateTime) - (hours * 60 + minutes) * 60)
                                        val millsUntilStart = ((hours * 60 + minutes) * 60 + seconds) * 1000
                                        // Setting the base that far behind elapsedRealtime makes
                                        // the chronometer start at 1:02:05 and then count up.
                                        liveStatusChronometer.base = baseTime - millsUntilStart
                                        liveStatusChronometer.start()
                                    }

                                    StreamStatus.Active -> {
                                        // The remaining comment-monitoring time is split into
                                        // whole days and leftover hours. With 53 hours left, days
                                        // is 2 and hours is 53 - 48 = 5. A part that is zero or
                                        // negative becomes an empty string.
                                        val endTime = parseZonedDate(stats.commentMonitoringExpiration)
                                        val days = ChronoUnit.DAYS.between(currentDateTime, endTime)
                                        val hours = ChronoUnit.HOURS.between(currentDateTime, endTime) - days * 24
                                        val daysStr = if (days <= 0) "" else
                                            resources.getQuantityString(
                                                R.plurals.days_template,
                                                days.toInt(),
                                                days.toInt()
                                            )
                                        val hoursStr = if (hours <= 0) "" else
                                            resources.getQuantityString(
                                                R.plurals.hours_template,
                                                hours.toInt(),
                                                hours.toInt()
                                            )
                                        liveStatusValue.text = getString(R.string.reply_to_buy_stream_status_going, daysStr, hoursStr)
                                    }

                                    StreamStatus.Inactive -> {
                                        liveStatusValue.text = getString(R.string.inactive)
                                    }
                                    else -> {}
                                }
                                // The same adapter instance is reattached on every emission.
                                replyToBuyProductsList.adapter = adapter

                                // A missing claimed list becomes empty. Claimed entries carry a
                                // quantity claimed and a null customer name, but no orderId.
                                val claimedProducts =
                                    stats.claimedProducts?.mapNotNull {
                                        CommonStreamProduct(
                                            productName = it.productName,
                                            price = it.price,
                                            claimCode = it.claimCode,
                                            imageUrl = it.imageUrl,
                                            streamId = it.streamId,
                                            quantityClaimed = it.quantityClaimed,
                                            customerName = null,
                                        )
                                    } ?: emptyList()
                                // Orders use grossAmount as the displayed price and keep orderId,
                                // so the click handler can hand them off.
                                val orderedProducts =
                                    stats.orders?.mapNotNull {
                                        CommonStreamProduct(
                                            productName = it.productName,
                                            price = it.grossAmount,
                                            claimCode = it.claimCode,
                                            imageUrl = it.imageUrl,
                                            streamId = it.streamId,
                                            orderId = it.orderId,
                                            quantity = it.quantity,
                                        )
                                    } ?: emptyList()
                                // Orders come first, followed by claims. The whole list is redrawn
                                // because the product list is replaced outright.
                                adapter.products = orderedProducts.plus(claimedProducts)
                                adapter.notifyDataSetChanged()
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
