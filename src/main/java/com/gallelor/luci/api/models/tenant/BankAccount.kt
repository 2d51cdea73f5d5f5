/*
 * Holds one bank account as seven required, non-null strings; the JsonClass annotation has Moshi
 * use a class-specific adapter for its JSON form.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankAccount(
    val accountCountryCode: String,
    val bankAccountNumber: String,
    val routingNumber: String,
    val accountOwnershipType: String,
    val bankName: String,
    val accountType: String,
    val accountName: String
)
