package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

/**
 * The policy text is required and non-null, though it may be an empty string.
 */
@JsonClass(generateAdapter = true)
data class ReturnPolicy(
    val policy: String,
)
