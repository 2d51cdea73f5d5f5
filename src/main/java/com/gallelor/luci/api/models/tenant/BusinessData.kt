/*
 * Holds a business's legal and trade names, EIN and description as strings, plus three monetary
 * amounts as Doubles, all required.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessData(
    val businessLegalName: String,
    val doingBusinessAs: String,
    val ein: String,
    val businessDescription: String,
    val monthlyBankCardVolume: Double,
    val averageTicket: Double,
    val highestTicket: Double,
)
