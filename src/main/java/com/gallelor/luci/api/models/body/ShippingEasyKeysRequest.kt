/*
 * Request body of three optional keys, each null by default, so callers may supply any subset.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippingEasyKeysRequest(val apiKey: String? = null, val apiSecret: String? = null, val storeApiKey: String? = null)
