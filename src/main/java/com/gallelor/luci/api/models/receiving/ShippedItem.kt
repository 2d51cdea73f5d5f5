/*
 * Models one shipped line, with its item id, product and quantity, exchanged as JSON.
 */
package com.gallelor.luci.api.models.receiving

import com.gallelor.luci.api.models.common.Product
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShippedItem(val id: Int,
                       val product: Product,
                       val quantity: Int)
