/*
 * Holds the request body for account setup, with personal, business, three address, bank and owner
 * data plus a device count and a payment token. Every property is non-null, so its JSON form must
 * supply all nine keys.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.tenant.BankAccount
import com.gallelor.luci.api.models.tenant.BusinessData
import com.gallelor.luci.api.models.tenant.BusinessOwner
import com.gallelor.luci.api.models.tenant.PersonalData
import com.squareup.moshi.JsonClass

/**
 * This annotation makes Moshi use ProPayAccountSetupRequestJsonAdapter for this type.
 */
@JsonClass(generateAdapter = true)
data class ProPayAccountSetupRequest(
    val personalData: PersonalData,
    val businessData: BusinessData,
    val address: Address,
    val mailingAddress: Address,
    val businessAddress: Address,
    val bankAccount: BankAccount,
    val beneficialOwners: List<BusinessOwner>,
    val deviceQuantity: Int,
    val paymentToken: String,
)
