/*
 * StoreInfo holds one store's profile, policies, shipping rules and payment-processor state, read
 * from JSON through a Moshi-generated adapter. Every change goes through copy and returns a new
 * StoreInfo: applyShippingAction edits the weight-based shipping rules, and copyWithFlag changes
 * only newItemsVisibleByDefault. getProPayStatus turns accountStatus and merchantPaymentProcessor
 * into a ProPayStatus. isProPayAccepted stores that result once, when the object is built.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.cardReader.CardReaderSettings
import com.gallelor.luci.api.models.common.Image
import com.gallelor.luci.api.models.propay.AccountStatus
import com.gallelor.luci.api.models.propay.CardConfiguration
import com.gallelor.luci.api.models.propay.ProcessorType
import com.gallelor.luci.model.propay.ProPayStatus
import com.gallelor.luci.model.shipping.WeightBasedShippingActions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

/**
 * Moshi uses the constructor defaults when the JSON leaves a field out, and the "id" key fills
 * storeId.
 */
@JsonClass(generateAdapter = true)
data class StoreInfo(
    @Json(name = "id") val storeId: Int,
    val storeName: String,
    val ownerName: String,
    val phoneNumber: String,
    val cartExpirationDurationInMinutes: Int = 0,
    val emailSignature: String?,
    val customerContactEmailAddress: String,
    val emailAddress: String,
    val dba: String,
    val shoppingUrl: String?,
    // What is the TenantId used for?
    @Suppress("MagicNumber")
    val tenantId: Int,
    val webAlias: String,
    val biography: String?,
    val facebookAccount: String?,
    val twitterAccount: String?,
    val pinterestAccount: String?,
    val instagramAccount: String?,
    val youtubeAccount: String?,
    val requiresSetup: Boolean? = false,
    val isSuspended: Boolean? = false,
    @Suppress("NullableCollection")
    val customerContactInfo: CustomerContactInfo?,
    val bioImage: Image?,
    val pickupPolicy: PickupPolicy,
    val returnPolicy: ReturnPolicy,
    val shippingPolicy: ShippingPolicy,
    val shippingRules: ShippingRules?,
    val tenant: Tenant,
    val myStory: MyStory?,
    val taxPaymentsDue: Int,
    val merchantPaymentProcessor: ProcessorType = ProcessorType.Cash,
    val accountStatus: AccountStatus? = null,
    val cardConfiguration: CardConfiguration? = null,
    val hasSignedTermsAndConditions: Boolean = false,
    val hasCompletedCCApplication: Boolean = false,
    val isOnlineStoreEnabled: Boolean = false,
    val hasNoShippingRules: Boolean = false,
    val isOnlineStoreReady: Boolean = false,
    val cardReadersAvailable: Boolean = false,
    val retailerCanEditPrice: Boolean = false,
    val allowAddingItemsToWholesaleOrders: Boolean = false,
    val newItemsVisibleByDefault: Boolean = true,
    @Suppress("MagicNumber")
    val invoiceExpirationPeriod: Int? = null,

    @Suppress("MagicNumber")
    val invoiceReminderPeriod: Int? = null,
    val invoiceReminderEnabled: Boolean? = null,

    val invoiceExpirationStrategy: String? = null,

    val expirationDayOfWeek: String? = null,

    val tenantPaymentProcessor: ProcessorType = ProcessorType.Cash,

    val cardReaderSettings: CardReaderSettings? = null,
    val pushNotificationToken: String? = null,
    val timeZoneId: String? = null
) {

    // The comparison runs on the first read of .value and is then cached; tenant is a non-null
    // val, so the cached result cannot go stale.
    val shouldShowTaxToggle: Lazy<Boolean> = lazy { tenant.taxProvider == TaxProvider.SovosReimbursement }

    // Set once construction has completed; not serialized.
    @Transient
    val initialized = true

    // Returns this or a copy and never changes the receiver. Create ignores a threshold that
    // already exists, Update can move a rule into or within the list, and Delete removes matching
    // rules.
    fun applyShippingAction(action: WeightBasedShippingActions): StoreInfo {

        // The local val lets later uses of shippingRules after the !! in Update and Delete
        // smart-cast to non-null.
        val shippingRules = shippingRules
        return when (action) {
            is WeightBasedShippingActions.Create -> {
                // Copies into a mutable list so the original list stays unchanged; missing rules
                // start from an empty list.
                val weightBasedShippingRules =
                    ArrayList(shippingRules?.weightBasedShippingRules ?: emptyList())

                // Leave the store unchanged if a rule with the same threshold already exists.
                if (weightBasedShippingRules.firstOrNull { it.minimumWeightInOunces == action.threshold } != null) {
                    this
                } else {
                    // The id comes from Math.random and falls between 0 and 999; for example,
                    // 0.4567 × 1000 = 456.7 truncates to 456.
                    weightBasedShippingRules.add(
                        WeightBasedShippingRule(
                            ruleId = (Math.random() * 1000).toInt(),
                            minimumWeightInOunces = action.threshold,
                            shippingAmount = action.cost
                        )
                    )

                    // A store with no shipping rules gets a fresh ShippingRules() before the list
                    // is set.
                    copy(
                        shippingRules = (shippingRules ?: ShippingRules()).copy(
                            weightBasedShippingRules = weightBasedShippingRules
                        )
                    )
                }
            }
            is WeightBasedShippingActions.Update -> {
                // A rule with a zero minimum weight goes to zeroWeightAndUpShippingRule, outside
                // the list, and keeps only its shippingAmount.
                if (action.rule.isMinimumWeightZero()) {
                    copy(
                        shippingRules = (shippingRules ?: ShippingRules()).copy(
                            zeroWeightAndUpShippingRule = ZeroWeightAndUpShippingRule(action.rule.shippingAmount)
                        )
                    )
                } else {
                    // Throws NullPointerException if the store has no shipping rules. The rule
                    // with the matching ruleId gets both the new amount and the new minimum
                    // weight, and the others pass through unchanged.
                    copy(
                        shippingRules = shippingRules!!.copy(
                            weightBasedShippingRules = shippingRules.weightBasedShippingRules.map {
                                if (it.ruleId == action.rule.ruleId) {
                                    it.copy(
                                        shippingAmount = action.rule.shippingAmount,
                                        minimumWeightInOunces = action.rule.minimumWeightInOunces
                                    )
                                } else {
                                    it
                                }
                            }
                        )
                    )
                }
            }
            is WeightBasedShippingActions.Delete -> {
                // Matches by equality of the whole rule, not by ruleId, so a rule whose amount or
                // weight differs from the one passed in stays. The !! throws if shippingRules is
                // null.
                copy(
                    shippingRules = shippingRules!!
                        .copy(
                            weightBasedShippingRules = shippingRules.weightBasedShippingRules
                                .filter {
                                    it != action.rule
                                }
                        )
                )
            }
        }
    }

    // A null accountStatus, or any status not listed, falls to else. For example, null with
    // merchantPaymentProcessor ProPay gives PENDING, and null with Cash gives UNSUBMITTED.
    // Approved and Hold count as PENDING; only ReadyToProcess gives ACCEPTED.
    fun getProPayStatus(): ProPayStatus =
        when (accountStatus) {
            AccountStatus.ReadyToProcess -> ProPayStatus.ACCEPTED
            AccountStatus.InitialInformation,
            AccountStatus.AdditionalInformation,
            AccountStatus.PendingRiskReview,
            AccountStatus.PendingRiskReviewUnpaid,
            AccountStatus.CheckPending,
            AccountStatus.RiskWiseReady,
            AccountStatus.RiskWiseDeclined,
            AccountStatus.OFACHold,
            AccountStatus.Approved,
            AccountStatus.Hold -> ProPayStatus.PENDING
            AccountStatus.Closed,
            AccountStatus.Canceled,
            AccountStatus.ClosedCollection,
            AccountStatus.ClosedEULA,
            AccountStatus.CloseExcessiveChargeback,
            AccountStatus.ClosedEscheated,
            AccountStatus.ClosedInaccurateData,
            AccountStatus.ClosedNoActivity,
            AccountStatus.FraudAccount,
            AccountStatus.FraudVictim,
            AccountStatus.DuplicateSSN,
            AccountStatus.Inactive,
            AccountStatus.ExceptionsFormRejected -> ProPayStatus.REJECTED
            else -> {
                // Is our processor of choice propay?
                if (merchantPaymentProcessor == ProcessorType.ProPay) {
                    ProPayStatus.PENDING
                } else {
                    ProPayStatus.UNSUBMITTED
                }
            }
        }

    // Evaluated once in the initializer after the constructor properties are set. Each copy runs
    // the constructor again, so copies recompute it.
    @Transient
    val isProPayAccepted = getProPayStatus() == ProPayStatus.ACCEPTED

    // All other properties carry over unchanged, including the shipping rules and payment state.
    fun copyWithFlag(flag: Boolean): StoreInfo {
        return copy(
            newItemsVisibleByDefault = flag
        )
    }
}
