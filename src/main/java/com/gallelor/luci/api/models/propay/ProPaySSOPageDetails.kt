package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonClass

/**
 * What the ProPay single-sign-on page URL is built from.
 */
@JsonClass(generateAdapter = true)
data class ProPaySSOPageDetails(
    val proPaySSODomain: String,
    val merchantAccountNumber: Long,
    val authToken: String
)
