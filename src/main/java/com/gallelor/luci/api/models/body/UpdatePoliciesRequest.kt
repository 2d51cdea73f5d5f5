/*
 * Holds the return policy, shipping policy and receipt signature, all required strings.
 */
package com.gallelor.luci.api.models.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePoliciesRequest(
    val returnPolicy: String,
    val shippingPolicy: String,
    val receiptSignature: String
)
