/*
 * Holds an account's status text and its monthly and per-transaction limits for ACH and card
 * payments; building it maps the text to AccountStatus by exact constant name, throwing
 * IllegalArgumentException otherwise.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountDetails(

	@Json(name = "accountStatus") val accountStatus: String,
	@Json(name = "monthlyLimitAch") val monthlyLimitAch: Int,
	@Json(name = "monthlyLimitCC") val monthlyLimitCC: Int,
	@Json(name = "perTransactionLimitAch") val perTransactionLimitAch: Int,
	@Json(name = "perTransactionLimitCC") val perTransactionLimitCC: Int

) { @Transient val status = AccountStatus.valueOf(accountStatus) }
