package com.gallelor.luci.api.models.propay

import com.squareup.moshi.JsonClass

/**
 * ProPay terms and fees for the store's monthly sales estimate; percentages and dollar amounts as
 * the server sends them.
 */
@JsonClass(generateAdapter = true)
data class TermsAndConditions(
    val termsAndConditionsUrl: String,
    val cardReaderPercentage: Double,
    val manualCardEntryPercentage: Double,
    val manualCardEntryFeeDollar: Double,
    val chargebackFeeDollar: Double,
    val achRejectionFeeDollar: Double,
    val accountSetUpFeeDollar: Double,
    val perCardReaderDeviceFeeDollar: Double,
    val achOutFeeDollar: Double,
    val flashFundsDepositsPercentage: Double
)
