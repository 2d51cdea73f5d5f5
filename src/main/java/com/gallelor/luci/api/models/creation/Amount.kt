/*
 * Wraps one integer amount that Moshi reads and writes as JSON.
 */
package com.gallelor.luci.api.models.creation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Amount(
    val amount: Int,
)
