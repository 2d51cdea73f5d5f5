/*
 * Holds a card reader's name and minimum version string, read from JSON.
 */
package com.gallelor.luci.api.models.cardReader

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardReaderSettings(
    val name: String,
    val minimumVersion: String
)
