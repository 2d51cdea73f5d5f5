/*
 * Models one ordered line item for JSON, and the empty companion object lets extensions be called
 * on OrderedItem itself.
 */
package com.gallelor.luci.api.models.receiving

import com.gallelor.luci.api.models.common.Product
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderedItem(val id: Int,
                       val product: Product,
                       val quantity: Int,
                       val description: String?,
                       val itemNumberRetailerAssigned: String?)
{

    companion object
}
