/*
 * Holds an id, a product, an ordered quantity and a free flag; Moshi generates its JSON adapter.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OutOfStockLineItem(
    val id: Int,
    val product: ProductDetail,
    val quantityOnOrder: Int,
    val isFree: Boolean
)
