/*
 * Holds an invoice's url, read and written as a one-key JSON object.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvoiceLink(
    val url: String,
)
