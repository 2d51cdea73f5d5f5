/*
 * Links a product group id to a text claim code.
 */
package com.gallelor.luci.api.models.replyToBuy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductGroupClaimCode(
    val productGroupId: Int,
    val claimCode: String
)
