/*
 * Holds a person's name parts, birth date, ssn, email and two phone numbers as eight required
 * strings, read and written by Moshi.
 */
package com.gallelor.luci.api.models.tenant

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonalData(
    val firstName: String,
    val middleInitial: String,
    val lastName: String,
    val dateOfBirth: String,
    val ssn: String,
    val sourceEmail: String,
    val dayPhone: String,
    val eveningPhone: String,
)
