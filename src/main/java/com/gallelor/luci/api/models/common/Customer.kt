/*
 * Holds a customer's name, contact, birthday and store data, plus a nested Address and Note, read
 * from JSON.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Customer(
        val firstName: String?,
        val lastName: String?,
        val email: String,
        val phone: String? = null,
        val address: Address? = null,
        val birthDay: Int? = null,
        val birthMonth: Int? = null,
        val storeCustomerId: Int? = null,
        val note: Note?,
        val canBeDeleted: Boolean? = false
) {
    /**
     * True only when canBeDeleted is true; null and false both give false.
     */
    @Transient
    val deletable = canBeDeleted == true

    /**
     * Joins the two names with one space, so "Ann" and "Lee" give "Ann Lee".
     */
    @Transient
    val fullName = "$firstName $lastName"

}
