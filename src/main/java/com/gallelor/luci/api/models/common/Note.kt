/*
 * Holds one required text description, read and written as JSON by NoteJsonAdapter.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Note(
        val description: String
)
