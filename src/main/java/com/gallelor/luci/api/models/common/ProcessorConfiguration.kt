/*
 * Holds one required flag saying whether card readers are available.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProcessorConfiguration(
    val cardReadersAvailable: Boolean
)
