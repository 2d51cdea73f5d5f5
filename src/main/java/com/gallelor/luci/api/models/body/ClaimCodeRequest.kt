package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

/**
 * A null claimCode is sent as is.
 */
@JsonClass(generateAdapter = true)
data class ClaimCodeRequest(
    val claimCode: Int?
)
