package com.gallelor.luci.api.models.body

import com.gallelor.luci.api.models.common.Address
import com.squareup.moshi.JsonClass

/**
 * Business owner specifications.
 *
 * @prop enabled Whether this business owner is enabled.
 * @prop firstName Owner's first name.
 * @prop lastName Owner's last name.
 * @prop dateOfBirth Owner's date of birth.
 * @prop email Owner's email address.
 * @prop percentage Percentage of ownership.
 * @prop address The owner's address.
 * @prop title Title in the business.
 * @prop ssn Social security number.
 * @prop isValid Whether this [InternalBusinessOwner] instance is valid or not.
 */
@JsonClass(generateAdapter = true)
public data class InternalBusinessOwner(
    val enabled: Boolean = false,

    val firstName: String? = null,

    val lastName: String? = null,

    val dateOfBirth: String? = null,

    val email: String? = null,

    val percentage: Int? = null,

    val title: String? = null,

    val ssn: String? = null,

    val address: Address? = null
) {

    // Derived flags computed once at construction; they are not serialized.
    @Transient public val allFieldsNonNull: Boolean = listOf(
        firstName, lastName, dateOfBirth, email, percentage, title, ssn, address
    ).all { it != null }

    /**
     * The null checks are short-circuited by allFieldsNonNull, so the !! below cannot throw;
     * percentage 0 passes, negatives fail, and an address whose hasValidZip is null counts as
     * invalid.
     */
    @Transient public val isValid: Boolean = allFieldsNonNull &&
                listOf(firstName, lastName, dateOfBirth, email, title, ssn)
                    .all { !it.isNullOrEmpty() } &&
                address!!.hasValidZip == true &&
                percentage!! >= 0
}
