/*
 * Carries twelve nullable values, one of them a nested Address, that Moshi reads and writes
 * through PreFilledDataJsonAdapter, so an absent key leaves a value null.
 */
package com.gallelor.luci.api.models.tenant

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreFilledData(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val address: Address?,
    val phone1: String?,
    val phone2: String?,
    val dateOfBirth: String?,
    val federalTaxId: String?,
    val bankName: String?,
    val bankRoutingNumber: String?,
    val bankAccountNumber: String?,
    val companyName: String?,
)
