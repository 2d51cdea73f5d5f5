/*
 * Shows StreamStatistics as rows with a status label, a title and a formatted start time, and
 * reports the tapped row's item through onItemClick. Each view holder keeps the item last bound to
 * it, and its click listener reads that field when clicked. Assigning items does not notify the
 * RecyclerView by itself.
 */
package com.gallelor.luci.ui.replyToBuy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallelor.luci.api.models.body.StreamStatistics
import com.gallelor.luci.api.models.body.StreamStatus
import com.gallelor.luci.utils.formatDate
import com.gallelor.luci.utils.formatterDayDateTime
import com.gallelor.wayroo.R

class ReplyToBuyHistoryAdapter(
    private val context: Context,
    internal val onItemClick: (StreamStatistics) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<StreamStatistics> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = HistoryViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.reply_to_buy_history_item,
                parent,
                false
            )
    )

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only returns HistoryViewHolder.
        val holder = viewHolder as HistoryViewHolder

        items[position].let { item ->

            holder.liveStatusText.apply {
                when (item.streamStatus) {
                    StreamStatus.Live -> {
                        text = this@ReplyToBuyHistoryAdapter.context.getString(R.string.reply_to_buy_stream_status_live)
                        setBackgroundColor(this@ReplyToBuyHistoryAdapter.context.getColor(R.color.status_red))
                        visibility = View.VISIBLE
                    }
                    // The background is cleared here, so a recycled row that was Live does not
                    // keep the red background.
                    StreamStatus.Active -> {
                        text = this@ReplyToBuyHistoryAdapter.context.getString(R.string.reply_to_buy_stream_status_active)
                        background = null
                        visibility = View.VISIBLE
                    }
                    else -> {
                        // Any other status hides the label; its old text and colour stay but are
                        // not visible.
                        visibility = View.GONE
                    }
                }
            }


            // Updating the stored item on each bind keeps clicks on a recycled row pointing at the
            // current item.
            holder.stream = item
            // Both texts format the same streamStartDateTime, one through the title template and
            // one with formatterDayDateTime.
            holder.liveIdText.text = context.getString(R.string.reply_to_buy_live_sale_title,formatDate(item.streamStartDateTime))
            holder.liveDateTimeText.text = item.streamStartDateTime.formatDate(
                formatterDayDateTime
            )



        }
    }

    /**
     * Inner so the click listener can reach the adapter's onItemClick.
     */
    inner class HistoryViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val liveIdText: TextView = view.findViewById(R.id.liveId)
        val liveDateTimeText: TextView = view.findViewById(R.id.liveDateTime)
        val liveStatusText: TextView = view.findViewById(R.id.liveStatus)
        var stream: StreamStatistics? = null

        init {
            // Set once per holder; before the first bind stream is null and a click does nothing.
            view.setOnClickListener {
                stream?.let { onItemClick(it) }
            }
        }
    }

}
