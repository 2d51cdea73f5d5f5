/*
 * Carries one per-tenant flag, replyToBuyEnabled, parsed by TenantFlagsJsonAdapter.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantFlags(
    val replyToBuyEnabled: Boolean,
)
