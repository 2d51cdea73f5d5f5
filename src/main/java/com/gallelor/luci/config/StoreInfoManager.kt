/*
 * Keeps one in-memory store-settings object in a LiveData, seeds it from a JSON copy in
 * SharedPreferences, refreshes it from the store, payment and card-reader repositories plus a
 * local configuration flow, and writes every new value back to preferences. The change methods
 * build a modified copy of the current value. Most send the change to the store repository first
 * and publish the copy only on success, routing failures to an error LiveData, while invoice
 * settings, pickup policy and time zone change only the local value. syncStoreInfo rebuilds the
 * whole value by merging concurrent responses in a fixed order.
 */
package com.gallelor.luci.config

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.gallelor.luci.api.ApiResponse
import com.gallelor.luci.api.CardReaderRepository
import com.gallelor.luci.api.ProPayRepository
import com.gallelor.luci.api.StoreInfoRepository
import com.gallelor.luci.api.models.cardReader.CardReaderSettings
import com.gallelor.luci.api.models.common.Address
import com.gallelor.luci.api.models.propay.AccountStatus
import com.gallelor.luci.api.models.propay.CardConfiguration
import com.gallelor.luci.api.models.store.FreeShippingRule
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.PickupPolicy
import com.gallelor.luci.api.models.store.ReturnPolicy
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.WeightBasedShippingRule
import com.gallelor.luci.api.models.store.ZeroWeightAndUpShippingRule
import com.gallelor.luci.model.shipping.WeightBasedShippingActions
import com.squareup.moshi.JsonAdapter
import java.util.Calendar
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Almost every change method dereferences the current value with `!!`, so those methods need a
 * value to be published first, either from the preferences cache or from a finished sync.
 */
@Singleton
class StoreInfoManager(
    private val storeConfigurationManager: StoreConfigurationManager,
    private val repository: StoreInfoRepository,
    private val storeInfoAdapter: JsonAdapter<StoreInfo>,
    private val preferences: SharedPreferences,
    private val proPayRepository: ProPayRepository,
    private val cardReaderRepository: CardReaderRepository,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Preferences key holding the JSON form of the last published value. It is read once at
     * construction and rewritten on every change.
     */
    private val storeInfoKey = "StoreInfo"

    /**
     * Public and mutable: any value set here, from inside or outside this class, is also written
     * to preferences by the observer registered in init.
     */
    val storeInfoLiveData = MutableLiveData<StoreInfo?>()

    /**
     * Receives the whole failed ApiResponse from handleError. Observers get it through
     * observeErrors.
     */
    private val errorLiveData = MutableLiveData<Any?>()

    init {
        // The sync is only launched here. Its awaits come later, so the cached value set below can
        // already be present when the sync falls back to the current value or reads the current
        // push token.
        syncStoreInfo()

        // A missing key or JSON the adapter rejects both yield null, and then nothing is published
        // from the cache.
        val cached = preferences.getString(storeInfoKey, null)?.let {
            try {
                storeInfoAdapter.fromJson(it)
            } catch (e: Exception) {
                null
            }
        }

        if (cached != null) {
            storeInfoLiveData.value = cached
        }

        // observeForever is called before any subscriber exists, and it also fires for the value
        // already set. A null value produces a null JSON string, and putString with null removes
        // the key.
        storeInfoLiveData.observeForever {
            val json = it?.run { storeInfoAdapter.toJson(it) }

            preferences.edit().putString(storeInfoKey, json).apply()
        }
    }

    /**
     * Each failed call in this class routes its response here, and the local value is not changed
     * on that path.
     */
    private fun handleError(apiResponse: ApiResponse<*, *>) {
        errorLiveData.value = apiResponse
        apiResponse.toCommonErrors { }
    }

    fun changeEmailSignature(emailSignature: String?) {
        coroutineScope.launch {
            when (val response = repository.updateStoreSettings(emailSignature = emailSignature)) {
                is ApiResponse.Success -> {
                    storeInfoLiveData.value = storeInfoLiveData.value!!.copy(emailSignature = emailSignature)
                }
                else -> {
                    handleError(response)
                }
            }
        }
    }

    /**
     * Resolves the flag and amount from three cases. With freeShipping true, the given amount is
     * used, or the stored amount if none is given; NaN becomes null. For example, true with 25.0
     * gives (true, 25.0), and true with NaN gives (true, null). With false, the given amount is
     * ignored and the stored one is kept. With null, the stored flag is kept and the given amount
     * is used unless it is null or NaN. For example, null and null gives (stored flag, null).
     */
    fun changeFreeShippingRulesSettings(
        freeShipping: Boolean?,
        minimumOrderTotal: Double?,
    ) {
        coroutineScope.launch {
            val (freeShippingValue, orderTotalValue) = when (true) {
                (freeShipping == true) -> {
                    (true to (
                        minimumOrderTotal ?: storeInfoLiveData.value?.shippingRules?.freeShippingRule?.minimumOrderTotal
                        ))
                        .let {
                            if (minimumOrderTotal != null && minimumOrderTotal.isNullOrNaN()) {
                                it.first to null
                            } else {
                                it
                            }
                        }
                }

                (freeShipping == false) -> {
                    (false to storeInfoLiveData.value?.shippingRules?.freeShippingRule?.minimumOrderTotal)
                }

                else -> {
                    (storeInfoLiveData.value?.shippingRules?.freeShippingRule?.allowFreeShipping to
                        minimumOrderTotal.takeIf { it.isNullOrNaN().not() })
                }
            }

            // A missing flag becomes false. Existing shipping rules keep their other fields, and
            // absent rules are created with only the free-shipping rule.
            val updatedValue = storeInfoLiveData.value!!.run {
                copy(
                    shippingRules = shippingRules?.copy(
                        freeShippingRule = FreeShippingRule(
                            allowFreeShipping = freeShippingValue ?: false,
                            minimumOrderTotal = orderTotalValue,
                        ),
                    )
                        ?: ShippingRules(
                            freeShippingRule = FreeShippingRule(
                                freeShippingValue ?: false,
                                orderTotalValue,
                            ),
                        ),
                )
            }

            if (updatedValue.shippingRules == null) {
                storeInfoLiveData.value = updatedValue
                return@launch
            }

            // A change in free shipping validity is only kept locally
            if (storeInfoLiveData.value!!.shippingRules?.hasValidFreeShipping != updatedValue.shippingRules?.hasValidFreeShipping) {
                storeInfoLiveData.value = updatedValue
                return@launch
            }

            // Reached only when validity is unchanged. The whole rule set is sent, and the local
            // copy is replaced only after the server accepts it.
            when (val response = repository.setShippingRules(updatedValue.shippingRules!!)) {
                is ApiResponse.Success ->
                    storeInfoLiveData.value = updatedValue
                else -> {
                    handleError(response)
                }
            }
        }
    }

    fun changeInventoryDefaultVisibility(visible: Boolean) {
        coroutineScope.launch {
            when (val response = repository.updateStoreSettings(inventoryDefaultVisibility = visible)) {
                is ApiResponse.Success -> {
                    storeInfoLiveData.value = storeInfoLiveData.value!!.copyWithFlag(visible)
                }
                else -> {
                    handleError(response)
                }
            }
        }
    }

    /**
     * Not sent to any repository; only the local value changes. Null fields keep their current
     * values, except invoiceReminderEnabled, which is copied as given, so a null clears it. A
     * later syncStoreInfo overwrites all of these fields from storeConfigurationManager.
     */
    fun changeInvoiceSettings(storeConfiguration: InvoiceConfiguration) {
        coroutineScope.launch {
            val updateInfo = storeInfoLiveData.value!!

            val expiration =
                storeConfiguration.invoiceExpirationPeriod ?: updateInfo.invoiceExpirationPeriod
            val reminderPeriod =
                storeConfiguration.invoiceReminderPeriod ?: updateInfo.invoiceReminderPeriod
            val reminderEnabled = storeConfiguration.invoiceReminderEnabled

            val expirationStrategy = storeConfiguration.invoiceExpirationStrategy
                ?: updateInfo.invoiceExpirationStrategy

            val expirationDay = storeConfiguration.invoiceExpirationDayOfWeek
                ?: updateInfo.expirationDayOfWeek

            storeInfoLiveData.value = updateInfo.run {
                copy(
                    invoiceExpirationPeriod = expiration,
                    invoiceReminderPeriod = reminderPeriod,
                    invoiceReminderEnabled = reminderEnabled,
                    invoiceExpirationStrategy = expirationStrategy,
                    expirationDayOfWeek = expirationDay,
                )
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and never reaches the server. Only the
     * instructions fall back to the current policy; an omitted enabled flag or address resets them
     * to false and an empty Address.
     */
    fun changePickupPolicy(
        storePickupEnabled: Boolean = false,
        storePickupInstructions: String? = null,
        pickupAddress: Address = Address(),
    ) {
        storeInfoLiveData.value = storeInfoLiveData.value!!.run {
            val policy = pickupPolicy
            copy(
                pickupPolicy = PickupPolicy(
                    storePickupEnabled,
                    storePickupInstructions ?: policy.instructions,
                    pickupAddress,
                ),
            )
        }
    }

    /**
     * The request always carries all three texts, with omitted ones filled from the current value.
     * The email signature is always re-sent unchanged, and a missing shipping policy or signature
     * is sent as an empty string.
     */
    fun changeStorePoliciesSettings(returnPolicy: String? = null, shippingPolicy: String? = null) {
        coroutineScope.launch {
            val newReturnPolicy =
                returnPolicy ?: storeInfoLiveData.value!!.returnPolicy.policy
            val newShippingPolicy =
                shippingPolicy ?: storeInfoLiveData.value!!.shippingPolicy.policy.orEmpty()
            val newEmailSignature = storeInfoLiveData.value!!.emailSignature.orEmpty()

            when (
                val response = repository.setStorePolicies(
                    returnPolicy = newReturnPolicy,
                    shippingPolicy = newShippingPolicy,
                    emailSignature = newEmailSignature,
                )
            ) {
                is ApiResponse.Success -> {
                    // Only the arguments actually passed are applied locally. The return policy is
                    // rebuilt from the text alone, while the shipping policy keeps its other
                    // fields.
                    storeInfoLiveData.value =
                        storeInfoLiveData.value!!.run {
                            val updateStoreInfo = if (returnPolicy != null) {
                                copy(
                                    returnPolicy = ReturnPolicy(policy = returnPolicy),
                                )
                            } else {
                                this
                            }

                            if (shippingPolicy != null) {
                                updateStoreInfo.copy(
                                    shippingPolicy = updateStoreInfo.shippingPolicy.copy(
                                        policy = shippingPolicy,
                                    ),
                                )
                            } else {
                                updateStoreInfo
                            }
                        }
                }
                else -> {
                    handleError(response)
                }
            }
        }
    }

    fun changeSocialMediaSettings(
        facebookAccount: String? = null,
        twitterAccount: String? = null,
        pinterestAccount: String? = null,
        instagramAccount: String? = null,
        youtubeAccount: String? = null,
    ) {
        coroutineScope.launch {
            // Null arguments are passed through to the request as null.
            val response = repository.setSocialLinks(
                facebookAccountUrl = facebookAccount,
                twitterAccountUrl = twitterAccount,
                pinterestAccountUrl = pinterestAccount,
                instagramAccountUrl = instagramAccount,
                youtubeAccountUrl = youtubeAccount,
            )

            when (response) {
                is ApiResponse.Success -> {
                    // Locally, only the non-null accounts are copied in, so omitted accounts keep
                    // their current values. The order of the copies does not matter because each
                    // one touches a different field.
                    storeInfoLiveData.value = storeInfoLiveData.value!!
                        .run { facebookAccount?.let { copy(facebookAccount = it) } ?: this }
                        .run { pinterestAccount?.let { copy(pinterestAccount = it) } ?: this }
                        .run { twitterAccount?.let { copy(twitterAccount = it) } ?: this }
                        .run { instagramAccount?.let { copy(instagramAccount = it) } ?: this }
                        .run { youtubeAccount?.let { copy(youtubeAccount = it) } ?: this }
                }
                else -> {
                    handleError(response)
                }
            }
        }
    }

    /**
     * Local only. syncStoreInfo later replaces timeZoneId with the value from
     * storeConfigurationManager.
     */
    fun changeStoreTimeZone(timeZoneId: String) {
        coroutineScope.launch {
            storeInfoLiveData.value = storeInfoLiveData.value!!.run {
                copy(
                    timeZoneId = timeZoneId,
                )
            }
        }
    }

    fun changeWeightBasedShippingRules(action: WeightBasedShippingActions) {
        coroutineScope.launch {
            val shippingRules = storeInfoLiveData.value!!.shippingRules ?: ShippingRules()

            // Create puts the new rule in front of the existing list. Update of a zero-minimum
            // rule replaces the separate zero-weight rule; any other Update swaps the rule with
            // the matching ruleId. Delete drops list entries equal to the given rule.
            val updated = when (action) {
                is WeightBasedShippingActions.Create -> {
                    shippingRules.copy(
                        weightBasedShippingRules = listOf(
                            WeightBasedShippingRule(
                                shippingAmount = action.cost,
                                minimumWeightInOunces = action.threshold,
                            ),
                        ) + shippingRules.weightBasedShippingRules,
                    )
                }
                is WeightBasedShippingActions.Update -> {
                    if (action.rule.isMinimumWeightZero()) {
                        shippingRules.copy(
                            zeroWeightAndUpShippingRule = ZeroWeightAndUpShippingRule(
                                shippingAmount = action.rule.shippingAmount,
                            ),
                        )
                    } else {
                        shippingRules.copy(
                            weightBasedShippingRules = shippingRules.weightBasedShippingRules.map {
                                if (it.ruleId == action.rule.ruleId) {
                                    action.rule
                                } else {
                                    it
                                }
                            },
                        )
                    }
                }
                is WeightBasedShippingActions.Delete -> {
                    shippingRules.copy(
                        weightBasedShippingRules =
                        shippingRules.weightBasedShippingRules
                            .filter {
                                it != action.rule
                            },
                    )
                }
            }

            // An Update with an unknown ruleId, or a Delete of a rule not in the list, leaves the
            // rules equal, so nothing is sent or published.
            if (shippingRules == updated) {
                return@launch
            }

            // Without a zero-weight shipping amount the change is only kept locally
            if (updated.zeroWeightAndUpShippingRule?.shippingAmount.isNullOrNaN()) {
                storeInfoLiveData.value = storeInfoLiveData.value!!.applyShippingAction(action)
            } else {
                // The published value comes from applyShippingAction on the current value, not
                // from `updated`, so both branches apply the same action locally.
                when (val response = repository.setShippingRules(updated)) {
                    is ApiResponse.Success -> {
                        storeInfoLiveData.value = storeInfoLiveData.value!!.applyShippingAction(action)
                    }
                    else -> {
                        handleError(response)
                    }
                }
            }
        }
    }

    /**
     * There is no matching removal, so the observer stays registered for the manager's lifetime.
     */
    fun observeErrors(observer: Observer<Any?>) {
        errorLiveData.observeForever(observer)
    }

    /**
     * The returned function unregisters the observer. Calling it is the only way this class offers
     * to stop updates.
     */
    fun observeStoreInfoForever(observer: Observer<StoreInfo?>): () -> Unit {
        storeInfoLiveData.observeForever(observer)
        return {
            storeInfoLiveData.removeObserver(observer)
        }
    }

    /**
     * The token is stored locally first, and only when a value exists. The remote result is only
     * logged, so a failed request leaves the local token in place and does not go through
     * handleError.
     */
    fun persistPushNotificationToken(token: String) {
        storeInfoLiveData.value?.let {
            storeInfoLiveData.value = it.copy(pushNotificationToken = token)
        }

        coroutineScope.launch {
            when (val response = repository.setPushNotificationToken(token)) {
                is ApiResponse.Success -> {
                    Timber.d("WRPN - Push Notification token successfully persisted: $token")
                }
                else -> {
                    Timber.d("WRPN - Push Notification token *NOT* successfully persisted: $token" +
                        "\nWRPN - server error response: $response")
                }
            }
        }
    }

    /**
     * All five requests start at once and are awaited in a fixed order. Each successful response
     * overlays its fields on the result of the previous step, and failures are skipped silently.
     */
    fun syncStoreInfo() {
        coroutineScope.launch {
            val storeResponse = async {
                repository.getStoreSettings()
            }

            val proPayMerchantConfigResponse = async {
                proPayRepository.getMerchantConfiguration()
            }

            val storeResponseValue = async {
                repository.getTenantSettings()
            }

            val proPayConfigurationResponse = async {
                proPayRepository.getProPayConfiguration()
            }

            val cardReaderSettingsResponse = async {
                cardReaderRepository.getCardReaderSettings()
            }

            // If store settings fail, the current value becomes the base. If that is also null,
            // every later copy stays null and nothing is published.
            var config = when (val result = storeResponse.await()) {
                is ApiResponse.Success -> result.body
                else -> storeInfoLiveData.value
            }

            when (val result = proPayMerchantConfigResponse.await()) {
                is ApiResponse.Success -> {
                    config = config?.copy(
                        merchantPaymentProcessor = result.body.processorType,
                        accountStatus = AccountStatus.values().firstOrNull { it.name == result.body.accountDetails.accountStatus },
                        cardConfiguration = CardConfiguration(
                            x509Certificate = result.body.x509Certificate,
                            gatewayUrl = result.body.gatewayUrl,
                            terminalId = result.body.terminalId,
                            certString = result.body.certString,
                            integrationServerUri = result.body.integrationServerUri,
                            accountNumber = result.body.accountNumber,
                        ),
                        hasSignedTermsAndConditions = result.body.termsAndConditionsAccepted,
                        hasCompletedCCApplication = result.body.isApplicationComplete,
                        isOnlineStoreReady = result.body.isOnlineStoreReady,
                    )
                }
                else -> {

                }
            }

            when (val result = proPayConfigurationResponse.await()) {
                is ApiResponse.Success -> {
                    config = config?.copy(cardReadersAvailable = result.body.cardReadersAvailable)
                }

                else -> {

                }
            }

            when (val result = storeResponseValue.await()) {
                is ApiResponse.Success -> {
                    config = config?.copy(
                        tenantPaymentProcessor = result.body.processorType,
                    )
                }

                else -> {}
            }

            when (val result = cardReaderSettingsResponse.await()) {
                is ApiResponse.Success -> {
                    config = config?.copy(
                        cardReaderSettings = CardReaderSettings(
                            name = result.body.name,
                            minimumVersion = result.body.minimumVersion,
                        ),
                    )
                }

                else -> {
                }
            }

            // Only the first emission of the flow is used. A null configuration nulls out all six
            // fields below, including any values set locally through changeInvoiceSettings or
            // changeStoreTimeZone.
            val dataStoreConfig = storeConfigurationManager.configFlow.first()


            config = config?.copy(
                invoiceExpirationPeriod = dataStoreConfig?.invoice?.invoiceExpirationPeriod,
                invoiceReminderPeriod = dataStoreConfig?.invoice?.invoiceReminderPeriod,
                invoiceReminderEnabled = dataStoreConfig?.invoice?.invoiceReminderEnabled,
                invoiceExpirationStrategy = dataStoreConfig?.invoice?.invoiceExpirationStrategy,
                expirationDayOfWeek = dataStoreConfig?.invoice?.invoiceExpirationDayOfWeek,
                timeZoneId = dataStoreConfig?.settings?.timeZoneId,
            )

            // Without a stored time zone, send the device's time zone
            if (config?.timeZoneId == null) {
                // The device zone is sent in a separate coroutine that is not awaited, and the
                // published config still has a null timeZoneId.
                val storeTimeZoneId = Calendar.getInstance().timeZone.id

                coroutineScope.launch {
                    repository.setStoreTimeZone(storeTimeZoneId, false)
                }
            }

            // A token held in the current value survives the rebuild and is sent to the server
            // again. persistPushNotificationToken also publishes a copy of the old value, which
            // the assignment below then replaces.
            storeInfoLiveData.value?.pushNotificationToken?.let { pushToken ->
                config = config?.copy(pushNotificationToken = pushToken)
                persistPushNotificationToken(pushToken)
            }

            config?.let {
                storeInfoLiveData.value = it
            }
        }
    }

    /**
     * The new state is computed from the current flag, so calling this twice before the first
     * response returns requests the same state both times.
     */
    fun toggleStoreEnabled() {
        coroutineScope.launch {
            val enabled = storeInfoLiveData.value!!.isOnlineStoreEnabled
            val storeEnabled = !enabled
            when (val response = repository.toggleStore(storeEnabled)) {
                is ApiResponse.Success -> {
                    storeInfoLiveData.value = storeInfoLiveData.value!!.copy(isOnlineStoreEnabled = storeEnabled)
                }
                else -> {
                    // On failure the original flag is written back, which still notifies observers
                    // because LiveData dispatches every assignment.
                    storeInfoLiveData.value = storeInfoLiveData.value!!.copy(isOnlineStoreEnabled = enabled)
                    handleError(response)
                }
            }
        }
    }
}

/**
 * True for null and for NaN, the two values that mean no amount was entered.
 */
private fun Double?.isNullOrNaN(): Boolean = this == null || this.isNaN()
