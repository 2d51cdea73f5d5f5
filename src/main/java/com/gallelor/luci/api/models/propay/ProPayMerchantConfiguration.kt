/*
 * Describes a merchant's payment setup as parsed from JSON: the nested AccountDetails, gateway,
 * terminal and certificate settings, the processor type text and three onboarding flags. Building
 * it also builds AccountDetails, so unknown status text there stops this object from being created
 * as well.
 */
package com.gallelor.luci.api.models.propay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProPayMerchantConfiguration(
	@Json(name = "accountDetails") val accountDetails: AccountDetails,
	@Json(name = "accountNumber") val accountNumber: Int,
	@Json(name = "certString") val certString: String,
	@Json(name = "gatewayUrl") val gatewayUrl: String,
	@Json(name = "integrationServerUri") val integrationServerUri: String,
	@Json(name = "paymentProcessorType") val paymentProcessorType: String,
	@Json(name = "terminalId") val terminalId: String,
	@Json(name = "x509Certificate") val x509Certificate: String,
	@Json(name = "termsAndConditionsAccepted") val termsAndConditionsAccepted: Boolean,
	@Json(name = "isApplicationComplete") val isApplicationComplete: Boolean,
	@Json(name = "isOnlineStoreReady") val isOnlineStoreReady: Boolean

) {
	@Transient
	val processorType = ProcessorType.valueOf(paymentProcessorType)
}
