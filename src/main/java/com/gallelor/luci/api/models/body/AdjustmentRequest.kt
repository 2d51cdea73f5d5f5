/*
 * Holds one batch of inventory changes, five lists of update types plus the caller's UTC offset,
 * sent as a single JSON body.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.inventory.FeaturedItemUpdates
import com.gallelor.luci.api.models.inventory.ItemNumberAdjustment
import com.gallelor.luci.api.models.inventory.ItemVisibilityUpdates
import com.gallelor.luci.api.models.inventory.PriceAdjustment
import com.gallelor.luci.api.models.inventory.QuantityAdjustment
import com.gallelor.luci.utils.currentUtcOffsetInMinutes
import com.squareup.moshi.JsonClass

/**
 * Moshi serializes this through AdjustmentRequestJsonAdapter. If utcOffsetInMinutes is omitted,
 * currentUtcOffsetInMinutes is evaluated when each instance is built.
 */
@JsonClass(generateAdapter = true)
data class AdjustmentRequest(
    val priceAdjustments: List<PriceAdjustment>,
    val quantityAdjustments: List<QuantityAdjustment>,
    val itemNumberUpdates: List<ItemNumberAdjustment>,
    val featuredItemUpdates: List<FeaturedItemUpdates>,
    val itemVisibilityUpdates: List<ItemVisibilityUpdates>,
    val utcOffsetInMinutes: Int = currentUtcOffsetInMinutes(),
)
