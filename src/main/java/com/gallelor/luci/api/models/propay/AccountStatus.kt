/*
 * Lists the account states. Moshi's built-in enum handling uses the two @Json names in place of
 * the constant names when reading or writing JSON.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AccountStatus {
    FraudAccount,
    @Json(name = "Exceptions Form Rejected") ExceptionsFormRejected,
    Closed,
    ClosedCollection,
    ClosedEULA,
    CloseExcessiveChargeback,
    ClosedEscheated,
    ClosedInaccurateData,
    ClosedNoActivity,
    Inactive,
    PendingRiskReview,
    OFACHold,
    PendingRiskReviewUnpaid,
    Approved,
    Hold,
    InitialInformation,
    RiskWiseReady,
    CheckPending,
    @Json(name = "RiskWise Declined") RiskWiseDeclined,
    AdditionalInformation,
    Canceled,
    ReadyToProcess,
    FraudVictim,
    DuplicateSSN
}
