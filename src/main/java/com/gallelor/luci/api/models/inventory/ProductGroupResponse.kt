/*
 * A product group with a required id and optional name, items and claimCode.
 */
package com.gallelor.luci.api.models.inventory

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductGroupResponse(
    val id: Int,
    val name: String?,
    val items: List<InventoryItem>?,
    val claimCode: Int?
)
