/*
 * Describes general and payment support contact details: hours, phone number and website may be
 * null, while the email address, text and all four payment fields are required.
 */
package com.gallelor.luci.api.models.store

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportSettings(
    val supportHours: String?,
    val supportPhoneNumber: String?,
    val supportWebsiteUrl: String?,
    val supportEmailAddress: String,
    val supportText: String,

    val paymentSupportPhoneNumber: String,
    val paymentSupportHours: String,
    val paymentSupportEmailAddress: String,
    val paymentSupportText: String,
)
