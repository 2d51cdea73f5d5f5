/*
 * Holds one product's quantity adjustment and optional retailer-assigned item number as JSON.
 */
package com.gallelor.luci.api.models.receiving

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Adjustment(val productId: Int,
                      val quantity: Int,
                      val itemNumberRetailerAssigned: String?)
