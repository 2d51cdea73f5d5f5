package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.PagedData
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at build time; the stats arrive wrapped in one page of results.
 */
@JsonClass(generateAdapter = true)
data class ReplyToBuyStatistics(
        val pagedStreamStats: PagedData<StreamStatistics>
)
