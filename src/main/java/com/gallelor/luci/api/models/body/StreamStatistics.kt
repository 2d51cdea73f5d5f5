/*
 * Holds per-stream sale statistics: counts, revenue, timestamps kept as raw strings, and optional
 * claimed-product and order lists that default to null. streamStatus is computed once, at
 * construction, from status.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.replyToBuy.LiveSaleStatsClaimedProduct
import com.gallelor.luci.api.models.replyToBuy.LiveSaleStatsOrder
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamStatistics(

    val streamId: Int,
    val isLive: Boolean,
    val status: String,
    val videoId: String,
    val maxViewers: Int,
    val claimed: Int,
    val sold: Int,
    val revenue: Double,
    val commentMonitoringExpiration: String,
    val streamStartDateTime: String,
    val claimedProducts: List<LiveSaleStatsClaimedProduct>? = null,
    val orders: List<LiveSaleStatsOrder>? = null
) {

    // Derived from the raw status text; anything other than "Live" or "Active" counts as inactive.
    val streamStatus: StreamStatus =  when {
        // The comparison is exact and case-sensitive, so "live" maps to Inactive.
        status == "Live" ->  StreamStatus.Live
        status == "Active" ->  StreamStatus.Active
        else ->  StreamStatus.Inactive
    }
}
