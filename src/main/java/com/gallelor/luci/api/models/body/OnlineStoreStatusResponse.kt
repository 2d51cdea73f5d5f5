/*
 * Response body carrying one flag for whether the online store is enabled.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnlineStoreStatusResponse(
    val isOnlineStoreEnabled: Boolean
)
