/*
 * Wraps paged stream statistics, read and written under the JSON name pagedStreamStats instead of
 * pagedData.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.PagedData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReplyToBuyStatistics(
        @Json(name = "pagedStreamStats") val pagedData: PagedData<StreamStatistics>
)
