/*
 * Product record for Moshi; itemNumberRetailerAssigned defaults to null and isVisible to true when
 * omitted, while every other field has no default.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product(
    val description: String?,
    val id: Int,
    val image: Images?,
    val isDiscontinued: Boolean,
    val minimumAdvertisedPrice: Double,
    val msrp: Double,
    val name: String,
    val sku: String,
    val wholesaleCost: Double,
    val itemNumberRetailerAssigned: String? = null,
    val isFeatured: Boolean,
    val isVisible: Boolean = true,
    val quantityOnHand: Int,
    val quantityOnOrder: Int
)
