/*
 * Carries the card gateway, terminal, certificate and account settings read from JSON, plus three
 * values derived once at construction that the adapter neither reads nor writes.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardConfiguration(
        @Json(name = "x509Certificate") val x509Certificate: String,
        @Json(name = "gatewayUrl") val gatewayUrl: String,
        @Json(name = "terminalId") val terminalId: String,
        @Json(name = "certString") val certString: String,
        @Json(name = "integrationServerUri") val integrationServerUri: String,
        @Json(name = "accountNumber") val accountNumber: Int
) {
        /**
         * Adds a slash only when one is missing, so "gate" becomes "gate/" while "gate/" is kept
         * unchanged.
         */
        @Transient
        val gatewayUrlWithSlash = if (!gatewayUrl.endsWith("/")) {
                "${gatewayUrl}/"
        } else {
                gatewayUrl
        }
        @Transient
        val serverUri = integrationServerUri
        /**
         * Decimal text of the number, for example 42 gives "42".
         */
        @Transient
        val accountNumberString = accountNumber.toString()
}
