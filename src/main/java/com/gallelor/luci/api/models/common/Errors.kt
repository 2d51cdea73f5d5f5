/*
 * Holds the list of strings found under the JSON key Phone.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Errors (
    val Phone: List<String>
)
