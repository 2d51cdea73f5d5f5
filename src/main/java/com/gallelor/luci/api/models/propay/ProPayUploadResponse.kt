/*
 * Upload response; documentId stays null when the server omits it.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProPayUploadResponse(
    val documentId: String? = null
)
