/*
 * Holds a tenant's tax, branding, support and identity data; taxProvider falls back to
 * TaxProvider.Zero when not given.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tenant(
    val doesWithholdTaxForFunding: Boolean,
    val brandingImages: List<BrandingImage>,
    val supportSettings: SupportSettings,
    val id: Int,
    val name: String,
    val taxProvider: TaxProvider = TaxProvider.Zero,
)
