/*
 * Holds the available balance of a balance response as a Double.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProPayBalanceResponse(

	@Json(name = "availableBalance") val availableBalance: Double

)
