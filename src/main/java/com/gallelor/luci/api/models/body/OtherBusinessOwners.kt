/*
 * Groups the second through fifth business owners; each one falls back to a default-constructed
 * InternalBusinessOwner when not supplied.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtherBusinessOwners(
    val secondOwner: InternalBusinessOwner = InternalBusinessOwner(),
    val thirdOwner: InternalBusinessOwner = InternalBusinessOwner(),
    val fourthOwner: InternalBusinessOwner = InternalBusinessOwner(),
    val fifthOwner: InternalBusinessOwner = InternalBusinessOwner()
)
