/*
 * Holds applicant, business and bank-account details as one JSON body read and written by Moshi.
 * Most fields are nullable, and the companion's allNotBlank lets callers check that a chosen set
 * of them is filled in.
 */
package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter falls back to these Kotlin defaults when a property is absent from the
 * JSON, so ownershipPercentage, accountCountryCode, deviceQuantity and otherBusinessOwners always
 * have values.
 */
@JsonClass(generateAdapter = true)
data class ProPayInformation(

    val firstName: String? = null,
    val lastName: String? = null,
    val dayTimePhone: String? = null,
    val eveningPhone: String? = null,
    val dob: String? = null,
    val email: String? = null,
    val businessAddress: Address? = null,
    val homeAddress: Address? = null,
    val accountType: String? = null,
    val accountOwnership : String? = null,
    val routingNumber: String? = null,
    val accountNumber:String? = null,
    val monthlySalesEstimate: Double? = null,
    val averageTransaction: Double? = null,
    val largestTransaction: Double? = null,
    val federalTaxId: String? = null,
    val bankName: String? = null,
    val legalBusinessName: String? = null,
    val dba: String? = null,
    val socialSecurityNumber: String? = null,
    val accountName:String? = null,
    val ownershipPercentage: Int = 100,
    val middleInitial: String? =null,
    val yourTitle: String? = null,
    val mailingAddress : Address? = null,
    val accountCountryCode: String = "USA",
    val businessDescription: String? = null,
    val otherBusinessOwners: OtherBusinessOwners = OtherBusinessOwners(),
    val deviceQuantity:Int = 1,
    val paymentToken: String? = null
) {
    /**
     * allNotBlank("a", 3, null) keeps two elements, and 2 != 3 gives false. allNotBlank("a", " ")
     * drops the blank string, so it is false too. Non-strings such as numbers count as present,
     * and an empty call gives true.
     */
    companion object {

        // True when no element is null and no string element is blank
        fun allNotBlank(vararg elements: Any?) = elements
            .filterNotNull()
            .filterNot { it is String && it.isBlank() }
            .count() == elements.size
    }
}
