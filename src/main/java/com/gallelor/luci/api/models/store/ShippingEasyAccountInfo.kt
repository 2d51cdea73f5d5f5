package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

/**
 * status is the only required field; the credentials may be absent and errorCount defaults to 0.
 */
@JsonClass(generateAdapter = true)
class ShippingEasyAccountInfo(
    val apiKey: String? = null,
    val apiSecret: String? = null,
    val storeApiKey: String? = null,
    val errorCount: Int = 0,
    val status: String,
) {
    /**
     * keys is built once at construction from the three nullable credentials, so it carries those
     * nulls along unchanged.
     */
    val keys = ShippingEasyKeys(apiKey, apiSecret, storeApiKey)
}
