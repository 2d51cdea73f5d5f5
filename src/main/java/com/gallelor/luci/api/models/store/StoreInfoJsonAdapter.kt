/*
 * Converts StoreInfo objects to and from JSON objects with Moshi. The adapter looks up one
 * delegate adapter per value type when it is built, then reuses those delegates for every read and
 * write. fromJson walks the object's keys and matches each against a fixed name table by position.
 * It keeps each decoded value in a local and records, in two bit masks, which parameters that have
 * defaults were seen. When the object ends, it either calls the StoreInfo constructor directly or
 * reflects a defaults-aware constructor once, caches it and passes it the masks. toJson writes the
 * fields back in the same order as the name table.
 */
package com.gallelor.luci.api.models.store

import com.gallelor.luci.api.models.cardReader.CardReaderSettings
import com.gallelor.luci.api.models.common.Image
import com.gallelor.luci.api.models.propay.AccountStatus
import com.gallelor.luci.api.models.propay.CardConfiguration
import com.gallelor.luci.api.models.propay.ProcessorType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.EncodingUtil
import unnamed.LogAndHashHelpers

/**
 * Keeps no state between calls except the cached constructor, so one instance serves every read
 * and write of StoreInfo made through the Moshi instance it was built from.
 */
class StoreInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StoreInfo>() {
    /**
     * The position of each name is the index that selectName returns in fromJson, and the when
     * branches 0 to 49 depend on this exact order. Inserting or removing a name shifts every later
     * branch. For example, "tenantId" sits at index 10 and is handled by branch 10, and
     * "timeZoneId" sits at index 49.
     */
    private val options = JsonReader.Options.of("id", "storeName", "ownerName", "phoneNumber", "cartExpirationDurationInMinutes", "emailSignature", "customerContactEmailAddress", "emailAddress", "dba", "shoppingUrl", "tenantId", "webAlias", "biography", "facebookAccount", "twitterAccount", "pinterestAccount", "instagramAccount", "youtubeAccount", "requiresSetup", "isSuspended", "customerContactInfo", "bioImage", "pickupPolicy", "returnPolicy", "shippingPolicy", "shippingRules", "tenant", "myStory", "taxPaymentsDue", "merchantPaymentProcessor", "accountStatus", "cardConfiguration", "hasSignedTermsAndConditions", "hasCompletedCCApplication", "isOnlineStoreEnabled", "hasNoShippingRules", "isOnlineStoreReady", "cardReadersAvailable", "retailerCanEditPrice", "allowAddingItemsToWholesaleOrders", "newItemsVisibleByDefault", "invoiceExpirationPeriod", "invoiceReminderPeriod", "invoiceReminderEnabled", "invoiceExpirationStrategy", "expirationDayOfWeek", "tenantPaymentProcessor", "cardReaderSettings", "pushNotificationToken", "timeZoneId")

    /**
     * Shared by id, cartExpirationDurationInMinutes, tenantId and taxPaymentsDue. The name string
     * passed here does not limit which properties reuse the adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * Used for the strings that must not be null: storeName, ownerName, phoneNumber,
     * customerContactEmailAddress, emailAddress, dba and webAlias. fromJson checks each result for
     * null itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "storeName")
    /**
     * Used for strings whose null value is kept as is, such as emailSignature, shoppingUrl, the
     * social account fields and timeZoneId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "emailSignature")
    /**
     * Resolved for the boxed Boolean type so that it can hold null. It serves requiresSetup,
     * isSuspended and invoiceReminderEnabled.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requiresSetup")
    private val customerContactInfoAdapter: JsonAdapter<CustomerContactInfo> = moshi.adapter(CustomerContactInfo::class.java, emptySet(), "customerContactInfo")
    private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, emptySet(), "bioImage")
    private val pickupPolicyAdapter: JsonAdapter<PickupPolicy> = moshi.adapter(PickupPolicy::class.java, emptySet(), "pickupPolicy")
    private val returnPolicyAdapter: JsonAdapter<ReturnPolicy> = moshi.adapter(ReturnPolicy::class.java, emptySet(), "returnPolicy")
    private val shippingPolicyAdapter: JsonAdapter<ShippingPolicy> = moshi.adapter(ShippingPolicy::class.java, emptySet(), "shippingPolicy")
    private val shippingRulesAdapter: JsonAdapter<ShippingRules> = moshi.adapter(ShippingRules::class.java, emptySet(), "shippingRules")
    private val tenantAdapter: JsonAdapter<Tenant> = moshi.adapter(Tenant::class.java, emptySet(), "tenant")
    private val myStoryAdapter: JsonAdapter<MyStory> = moshi.adapter(MyStory::class.java, emptySet(), "myStory")
    /**
     * One adapter serves both merchantPaymentProcessor and tenantPaymentProcessor. Both read sites
     * reject a null result.
     */
    private val processorTypeAdapter: JsonAdapter<ProcessorType> = moshi.adapter(ProcessorType::class.java, emptySet(), "merchantPaymentProcessor")
    private val accountStatusAdapter: JsonAdapter<AccountStatus> = moshi.adapter(AccountStatus::class.java, emptySet(), "accountStatus")
    private val cardConfigurationAdapter: JsonAdapter<CardConfiguration> = moshi.adapter(CardConfiguration::class.java, emptySet(), "cardConfiguration")
    /**
     * Resolved for the primitive boolean and used for the nine flags from
     * hasSignedTermsAndConditions to newItemsVisibleByDefault. fromJson rejects null for each of
     * them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasSignedTermsAndConditions")
    /**
     * Resolved for the boxed Integer type so that invoiceExpirationPeriod and
     * invoiceReminderPeriod can be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "invoiceExpirationPeriod")
    private val cardReaderSettingsAdapter: JsonAdapter<CardReaderSettings> = moshi.adapter(CardReaderSettings::class.java, emptySet(), "cardReaderSettings")

    @Volatile
    private var constructorRef: Constructor<StoreInfo>? = null

    override fun fromJson(reader: JsonReader): StoreInfo {
        // The required locals start as null. A key that is never seen therefore reaches
        // Util.missingProperty when the constructor arguments are built.
        var localId: Int? = null
        var localStoreName: String? = null
        var localOwnerName: String? = null
        var localPhoneNumber: String? = null
        // This local starts at 0 rather than null. When the key is absent, the value still goes to
        // a primitive int slot of the reflected constructor, and reflection cannot unbox null. Bit
        // 4 stays set in that case, so the constructor applies its own default and the 0 is never
        // used.
        var localCartExpirationDurationInMinutes: Int? = 0
        var localEmailSignature: String? = null
        var localCustomerContactEmailAddress: String? = null
        var localEmailAddress: String? = null
        var localDba: String? = null
        var localShoppingUrl: String? = null
        var localTenantId: Int? = null
        var localWebAlias: String? = null
        var localBiography: String? = null
        var localFacebookAccount: String? = null
        var localTwitterAccount: String? = null
        var localPinterestAccount: String? = null
        var localInstagramAccount: String? = null
        var localYoutubeAccount: String? = null
        var localRequiresSetup: Boolean? = null
        var localIsSuspended: Boolean? = null
        var localCustomerContactInfo: CustomerContactInfo? = null
        var localBioImage: Image? = null
        var localPickupPolicy: PickupPolicy? = null
        var localReturnPolicy: ReturnPolicy? = null
        var localShippingPolicy: ShippingPolicy? = null
        var localShippingRules: ShippingRules? = null
        var localTenant: Tenant? = null
        var localMyStory: MyStory? = null
        // Unlike cartExpirationDurationInMinutes, this int has no default. It starts as null, so
        // an absent key fails with missingProperty instead of passing 0 silently.
        var localTaxPaymentsDue: Int? = null
        // This local may stay null when the key is absent, because its constructor slot is an
        // object type. The defaults constructor then substitutes its default because bit 29 is
        // still set.
        var localMerchantPaymentProcessor: ProcessorType? = null
        var localAccountStatus: AccountStatus? = null
        var localCardConfiguration: CardConfiguration? = null
        // The nine flags from here to newItemsVisibleByDefault start as false for the same reason
        // as cartExpirationDurationInMinutes: they fill primitive boolean slots. When a key is
        // absent, its mask bit makes the constructor ignore the placeholder.
        var localHasSignedTermsAndConditions: Boolean? = false
        var localHasCompletedCCApplication: Boolean? = false
        var localIsOnlineStoreEnabled: Boolean? = false
        var localHasNoShippingRules: Boolean? = false
        var localIsOnlineStoreReady: Boolean? = false
        var localCardReadersAvailable: Boolean? = false
        var localRetailerCanEditPrice: Boolean? = false
        var localAllowAddingItemsToWholesaleOrders: Boolean? = false
        var localNewItemsVisibleByDefault: Boolean? = false
        // These invoice settings are nullable and defaulted. Their slots are boxed Integer,
        // Boolean and String, so they can start as null.
        var localInvoiceExpirationPeriod: Int? = null
        var localInvoiceReminderPeriod: Int? = null
        var localInvoiceReminderEnabled: Boolean? = null
        var localInvoiceExpirationStrategy: String? = null
        var localExpirationDayOfWeek: String? = null
        var localTenantPaymentProcessor: ProcessorType? = null
        var localCardReaderSettings: CardReaderSettings? = null
        var localPushNotificationToken: String? = null
        var localTimeZoneId: String? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        // Bit i of mask0 stands for constructor parameter i, and bit k of mask1 stands for
        // parameter 32 + k. Starting at -1 sets every bit, so each absent defaulted parameter
        // keeps its bit. For example, requiresSetup is parameter 18 and is cleared with
        // 0xFFFBFFFF, while timeZoneId is parameter 49, which is bit 17 of mask1.
        var mask1 = -1
        // The read fails unless the next token opens a JSON object.
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for any name that is not
            // listed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are allowed. Both the name and its value must be skipped so
                    // that the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, each branch simply overwrites its local, so the last
                    // occurrence wins. A mask bit stays cleared once it has been cleared.
                    localId = this.intAdapter.fromJson(reader)
                    // A key that is present with a null value fails here with unexpectedNull. A
                    // key that is absent fails later with missingProperty, so the two errors show
                    // which case happened.
                    if (localId == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    localStoreName = this.stringAdapter.fromJson(reader)
                    if (localStoreName == null) {
                        throw Util.unexpectedNull("storeName", "storeName", reader)
                    }
                }
                2 -> {
                    localOwnerName = this.stringAdapter.fromJson(reader)
                    if (localOwnerName == null) {
                        throw Util.unexpectedNull("ownerName", "ownerName", reader)
                    }
                }
                3 -> {
                    localPhoneNumber = this.stringAdapter.fromJson(reader)
                    if (localPhoneNumber == null) {
                        throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                    }
                }
                4 -> {
                    // This value must be non-null when present but may be left out. The bit is
                    // cleared only after the null check passes.
                    localCartExpirationDurationInMinutes = this.intAdapter.fromJson(reader)
                    if (localCartExpirationDurationInMinutes == null) {
                        throw Util.unexpectedNull("cartExpirationDurationInMinutes", "cartExpirationDurationInMinutes", reader)
                    }
                    // 0xFFFFFFEF clears bit 4, which corresponds to parameter index 4.
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    // This value is not defaulted and has no mask bit. An absent key and an
                    // explicit null both produce null.
                    localEmailSignature = this.nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    localCustomerContactEmailAddress = this.stringAdapter.fromJson(reader)
                    if (localCustomerContactEmailAddress == null) {
                        throw Util.unexpectedNull("customerContactEmailAddress", "customerContactEmailAddress", reader)
                    }
                }
                7 -> {
                    localEmailAddress = this.stringAdapter.fromJson(reader)
                    if (localEmailAddress == null) {
                        throw Util.unexpectedNull("emailAddress", "emailAddress", reader)
                    }
                }
                8 -> {
                    localDba = this.stringAdapter.fromJson(reader)
                    if (localDba == null) {
                        throw Util.unexpectedNull("dba", "dba", reader)
                    }
                }
                9 -> {
                    localShoppingUrl = this.nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    localTenantId = this.intAdapter.fromJson(reader)
                    if (localTenantId == null) {
                        throw Util.unexpectedNull("tenantId", "tenantId", reader)
                    }
                }
                11 -> {
                    localWebAlias = this.stringAdapter.fromJson(reader)
                    if (localWebAlias == null) {
                        throw Util.unexpectedNull("webAlias", "webAlias", reader)
                    }
                }
                12 -> {
                    localBiography = this.nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    localFacebookAccount = this.nullableStringAdapter.fromJson(reader)
                }
                14 -> {
                    localTwitterAccount = this.nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    localPinterestAccount = this.nullableStringAdapter.fromJson(reader)
                }
                16 -> {
                    localInstagramAccount = this.nullableStringAdapter.fromJson(reader)
                }
                17 -> {
                    localYoutubeAccount = this.nullableStringAdapter.fromJson(reader)
                }
                18 -> {
                    localRequiresSetup = this.nullableBooleanAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null. An explicit null
                    // therefore overrides the constructor's default, while a missing key keeps the
                    // default.
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    localIsSuspended = this.nullableBooleanAdapter.fromJson(reader)
                    // 0xFFF7FFFF clears bit 19, which corresponds to isSuspended at index 19.
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    // There is no null check and no mask bit, so an absent key and a JSON null
                    // both leave this value null.
                    localCustomerContactInfo = this.customerContactInfoAdapter.fromJson(reader)
                }
                21 -> {
                    localBioImage = this.imageAdapter.fromJson(reader)
                }
                22 -> {
                    // The policy objects and tenant are required. Null is rejected here, and
                    // absence is rejected when the constructor is called.
                    localPickupPolicy = this.pickupPolicyAdapter.fromJson(reader)
                    if (localPickupPolicy == null) {
                        throw Util.unexpectedNull("pickupPolicy", "pickupPolicy", reader)
                    }
                }
                23 -> {
                    localReturnPolicy = this.returnPolicyAdapter.fromJson(reader)
                    if (localReturnPolicy == null) {
                        throw Util.unexpectedNull("returnPolicy", "returnPolicy", reader)
                    }
                }
                24 -> {
                    localShippingPolicy = this.shippingPolicyAdapter.fromJson(reader)
                    if (localShippingPolicy == null) {
                        throw Util.unexpectedNull("shippingPolicy", "shippingPolicy", reader)
                    }
                }
                25 -> {
                    // shippingRules and myStory are nullable and have no default, so they are
                    // simply stored.
                    localShippingRules = this.shippingRulesAdapter.fromJson(reader)
                }
                26 -> {
                    localTenant = this.tenantAdapter.fromJson(reader)
                    if (localTenant == null) {
                        throw Util.unexpectedNull("tenant", "tenant", reader)
                    }
                }
                27 -> {
                    localMyStory = this.myStoryAdapter.fromJson(reader)
                }
                28 -> {
                    // taxPaymentsDue reuses the non-null int adapter and must be present, as the
                    // null check and the later missingProperty both require.
                    localTaxPaymentsDue = this.intAdapter.fromJson(reader)
                    if (localTaxPaymentsDue == null) {
                        throw Util.unexpectedNull("taxPaymentsDue", "taxPaymentsDue", reader)
                    }
                }
                29 -> {
                    localMerchantPaymentProcessor = this.processorTypeAdapter.fromJson(reader)
                    if (localMerchantPaymentProcessor == null) {
                        throw Util.unexpectedNull("merchantPaymentProcessor", "merchantPaymentProcessor", reader)
                    }
                    // 0xDFFFFFFF clears bit 29. This runs only after the null check, so a cleared
                    // bit guarantees a non-null processor.
                    mask0 = mask0 and 0xDFFFFFFF.toInt()
                }
                30 -> {
                    localAccountStatus = this.accountStatusAdapter.fromJson(reader)
                    // Here the value may be null and the bit is cleared regardless. As with
                    // requiresSetup, an explicit null replaces the default.
                    mask0 = mask0 and 0xBFFFFFFF.toInt()
                }
                31 -> {
                    localCardConfiguration = this.cardConfigurationAdapter.fromJson(reader)
                    // 0x7FFFFFFF clears bit 31, which is the sign bit. mask0 turns non-negative
                    // only once this key has been seen.
                    mask0 = mask0 and 0x7FFFFFFF.toInt()
                }
                32 -> {
                    localHasSignedTermsAndConditions = this.booleanAdapter.fromJson(reader)
                    if (localHasSignedTermsAndConditions == null) {
                        throw Util.unexpectedNull("hasSignedTermsAndConditions", "hasSignedTermsAndConditions", reader)
                    }
                    // The first flag of mask1 is parameter 32, so it uses bit 0 (0xFFFFFFFE).
                    mask1 = mask1 and 0xFFFFFFFE.toInt()
                }
                33 -> {
                    localHasCompletedCCApplication = this.booleanAdapter.fromJson(reader)
                    if (localHasCompletedCCApplication == null) {
                        throw Util.unexpectedNull("hasCompletedCCApplication", "hasCompletedCCApplication", reader)
                    }
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }
                34 -> {
                    localIsOnlineStoreEnabled = this.booleanAdapter.fromJson(reader)
                    if (localIsOnlineStoreEnabled == null) {
                        throw Util.unexpectedNull("isOnlineStoreEnabled", "isOnlineStoreEnabled", reader)
                    }
                    mask1 = mask1 and 0xFFFFFFFB.toInt()
                }
                35 -> {
                    localHasNoShippingRules = this.booleanAdapter.fromJson(reader)
                    if (localHasNoShippingRules == null) {
                        throw Util.unexpectedNull("hasNoShippingRules", "hasNoShippingRules", reader)
                    }
                    mask1 = mask1 and 0xFFFFFFF7.toInt()
                }
                36 -> {
                    localIsOnlineStoreReady = this.booleanAdapter.fromJson(reader)
                    if (localIsOnlineStoreReady == null) {
                        throw Util.unexpectedNull("isOnlineStoreReady", "isOnlineStoreReady", reader)
                    }
                    mask1 = mask1 and 0xFFFFFFEF.toInt()
                }
                37 -> {
                    localCardReadersAvailable = this.booleanAdapter.fromJson(reader)
                    if (localCardReadersAvailable == null) {
                        throw Util.unexpectedNull("cardReadersAvailable", "cardReadersAvailable", reader)
                    }
                    mask1 = mask1 and 0xFFFFFFDF.toInt()
                }
                38 -> {
                    localRetailerCanEditPrice = this.booleanAdapter.fromJson(reader)
                    if (localRetailerCanEditPrice == null) {
                        throw Util.unexpectedNull("retailerCanEditPrice", "retailerCanEditPrice", reader)
                    }
                    mask1 = mask1 and 0xFFFFFFBF.toInt()
                }
                39 -> {
                    localAllowAddingItemsToWholesaleOrders = this.booleanAdapter.fromJson(reader)
                    if (localAllowAddingItemsToWholesaleOrders == null) {
                        throw Util.unexpectedNull("allowAddingItemsToWholesaleOrders", "allowAddingItemsToWholesaleOrders", reader)
                    }
                    mask1 = mask1 and 0xFFFFFF7F.toInt()
                }
                40 -> {
                    localNewItemsVisibleByDefault = this.booleanAdapter.fromJson(reader)
                    if (localNewItemsVisibleByDefault == null) {
                        throw Util.unexpectedNull("newItemsVisibleByDefault", "newItemsVisibleByDefault", reader)
                    }
                    // newItemsVisibleByDefault is parameter 40, which is bit 8 of mask1
                    // (0xFFFFFEFF).
                    mask1 = mask1 and 0xFFFFFEFF.toInt()
                }
                41 -> {
                    localInvoiceExpirationPeriod = this.nullableIntAdapter.fromJson(reader)
                    // invoiceExpirationPeriod is parameter 41, which is bit 9. Null is accepted
                    // and still clears the bit.
                    mask1 = mask1 and 0xFFFFFDFF.toInt()
                }
                42 -> {
                    localInvoiceReminderPeriod = this.nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFFBFF.toInt()
                }
                43 -> {
                    localInvoiceReminderEnabled = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFF7FF.toInt()
                }
                44 -> {
                    localInvoiceExpirationStrategy = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFEFFF.toInt()
                }
                45 -> {
                    localExpirationDayOfWeek = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFFDFFF.toInt()
                }
                46 -> {
                    localTenantPaymentProcessor = this.processorTypeAdapter.fromJson(reader)
                    if (localTenantPaymentProcessor == null) {
                        throw Util.unexpectedNull("tenantPaymentProcessor", "tenantPaymentProcessor", reader)
                    }
                    // tenantPaymentProcessor is parameter 46, which is bit 14. Like
                    // merchantPaymentProcessor, it is defaulted but may not be null when present.
                    mask1 = mask1 and 0xFFFFBFFF.toInt()
                }
                47 -> {
                    localCardReaderSettings = this.cardReaderSettingsAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFF7FFF.toInt()
                }
                48 -> {
                    localPushNotificationToken = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xFFFEFFFF.toInt()
                }
                49 -> {
                    localTimeZoneId = this.nullableStringAdapter.fromJson(reader)
                    // timeZoneId is the last parameter, 49, which is bit 17. Bits 18 to 31 of
                    // mask1 are never cleared.
                    mask1 = mask1 and 0xFFFDFFFF.toInt()
                }
                else -> Unit
            }
        }

        var result: StoreInfo
        // This consumes the closing brace. It must come before building the result so that the
        // reader is left after this object.
        reader.endObject()
        // Every defaulted parameter was read, so the primary constructor can be used directly
        if (mask0 == 0x1FF3FFEF && mask1 == -0x40000) {
            // The check before this call passes only when all 24 defaulted keys were seen.
            // 0x1FF3FFEF is -1 with bits 4, 18, 19, 29, 30 and 31 cleared: 0xFFFFFFEF, then
            // 0xFFF3FFEF, then 0x1FF3FFEF. -0x40000 is 0xFFFC0000, which is bits 0 to 17 cleared.
            // On this path, the !! and "as ProcessorType" cannot fail, because each of those
            // locals was null-checked when read. The required keys still go through
            // missingProperty because the masks do not track them.
            result = StoreInfo(
                storeId = localId ?: throw Util.missingProperty("id", "id", reader),
                storeName = localStoreName ?: throw Util.missingProperty("storeName", "storeName", reader),
                ownerName = localOwnerName ?: throw Util.missingProperty("ownerName", "ownerName", reader),
                phoneNumber = localPhoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                cartExpirationDurationInMinutes = localCartExpirationDurationInMinutes!!,
                emailSignature = localEmailSignature,
                customerContactEmailAddress = localCustomerContactEmailAddress ?: throw Util.missingProperty("customerContactEmailAddress", "customerContactEmailAddress", reader),
                emailAddress = localEmailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress", reader),
                dba = localDba ?: throw Util.missingProperty("dba", "dba", reader),
                shoppingUrl = localShoppingUrl,
                tenantId = localTenantId ?: throw Util.missingProperty("tenantId", "tenantId", reader),
                webAlias = localWebAlias ?: throw Util.missingProperty("webAlias", "webAlias", reader),
                biography = localBiography,
                facebookAccount = localFacebookAccount,
                twitterAccount = localTwitterAccount,
                pinterestAccount = localPinterestAccount,
                instagramAccount = localInstagramAccount,
                youtubeAccount = localYoutubeAccount,
                requiresSetup = localRequiresSetup,
                isSuspended = localIsSuspended,
                customerContactInfo = localCustomerContactInfo,
                bioImage = localBioImage,
                pickupPolicy = localPickupPolicy ?: throw Util.missingProperty("pickupPolicy", "pickupPolicy", reader),
                returnPolicy = localReturnPolicy ?: throw Util.missingProperty("returnPolicy", "returnPolicy", reader),
                shippingPolicy = localShippingPolicy ?: throw Util.missingProperty("shippingPolicy", "shippingPolicy", reader),
                shippingRules = localShippingRules,
                tenant = localTenant ?: throw Util.missingProperty("tenant", "tenant", reader),
                myStory = localMyStory,
                taxPaymentsDue = localTaxPaymentsDue ?: throw Util.missingProperty("taxPaymentsDue", "taxPaymentsDue", reader),
                merchantPaymentProcessor = localMerchantPaymentProcessor as ProcessorType,
                accountStatus = localAccountStatus,
                cardConfiguration = localCardConfiguration,
                hasSignedTermsAndConditions = localHasSignedTermsAndConditions!!,
                hasCompletedCCApplication = localHasCompletedCCApplication!!,
                isOnlineStoreEnabled = localIsOnlineStoreEnabled!!,
                hasNoShippingRules = localHasNoShippingRules!!,
                isOnlineStoreReady = localIsOnlineStoreReady!!,
                cardReadersAvailable = localCardReadersAvailable!!,
                retailerCanEditPrice = localRetailerCanEditPrice!!,
                allowAddingItemsToWholesaleOrders = localAllowAddingItemsToWholesaleOrders!!,
                newItemsVisibleByDefault = localNewItemsVisibleByDefault!!,
                invoiceExpirationPeriod = localInvoiceExpirationPeriod,
                invoiceReminderPeriod = localInvoiceReminderPeriod,
                invoiceReminderEnabled = localInvoiceReminderEnabled,
                invoiceExpirationStrategy = localInvoiceExpirationStrategy,
                expirationDayOfWeek = localExpirationDayOfWeek,
                tenantPaymentProcessor = localTenantPaymentProcessor as ProcessorType,
                cardReaderSettings = localCardReaderSettings,
                pushNotificationToken = localPushNotificationToken,
                timeZoneId = localTimeZoneId,
            )
        } else {
            // Some parameters were absent: use the synthetic defaults constructor with the masks
            @Suppress("UNCHECKED_CAST")
            var ctor = this.constructorRef

            // The reflective lookup runs only on the first read that takes this path. Later reads
            // reuse the cached constructor.
            if (ctor == null) {
                // The type list must match StoreInfo's defaults constructor exactly: the 50
                // property types in declaration order, then two int masks, then the marker.
                // Non-null Int and Boolean values use primitive types, and nullable ones use boxed
                // types. If StoreInfo's property types or order change, this list must change with
                // them, or the lookup fails with NoSuchMethodException.
                ctor = StoreInfo::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Boolean::class.java,
                    java.lang.Boolean::class.java,
                    CustomerContactInfo::class.java,
                    Image::class.java,
                    PickupPolicy::class.java,
                    ReturnPolicy::class.java,
                    ShippingPolicy::class.java,
                    ShippingRules::class.java,
                    Tenant::class.java,
                    MyStory::class.java,
                    Integer.TYPE,
                    ProcessorType::class.java,
                    AccountStatus::class.java,
                    CardConfiguration::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    java.lang.Integer::class.java,
                    java.lang.Integer::class.java,
                    java.lang.Boolean::class.java,
                    String::class.java,
                    String::class.java,
                    ProcessorType::class.java,
                    CardReaderSettings::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            }
            // The arguments are evaluated before the call, so a missing required key still throws
            // missingProperty first. The constructor replaces each argument whose mask bit is set
            // with its own default. For example, an object with only the required keys leaves
            // mask0 and mask1 at -1, so all 24 defaults apply and the 0 and false placeholders are
            // discarded. Exceptions thrown inside the constructor arrive wrapped by reflection.
            result = ctor.newInstance(
                localId ?: throw Util.missingProperty("id", "id", reader),
                localStoreName ?: throw Util.missingProperty("storeName", "storeName", reader),
                localOwnerName ?: throw Util.missingProperty("ownerName", "ownerName", reader),
                localPhoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                localCartExpirationDurationInMinutes,
                localEmailSignature,
                localCustomerContactEmailAddress ?: throw Util.missingProperty("customerContactEmailAddress", "customerContactEmailAddress", reader),
                localEmailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress", reader),
                localDba ?: throw Util.missingProperty("dba", "dba", reader),
                localShoppingUrl,
                localTenantId ?: throw Util.missingProperty("tenantId", "tenantId", reader),
                localWebAlias ?: throw Util.missingProperty("webAlias", "webAlias", reader),
                localBiography,
                localFacebookAccount,
                localTwitterAccount,
                localPinterestAccount,
                localInstagramAccount,
                localYoutubeAccount,
                localRequiresSetup,
                localIsSuspended,
                localCustomerContactInfo,
                localBioImage,
                localPickupPolicy ?: throw Util.missingProperty("pickupPolicy", "pickupPolicy", reader),
                localReturnPolicy ?: throw Util.missingProperty("returnPolicy", "returnPolicy", reader),
                localShippingPolicy ?: throw Util.missingProperty("shippingPolicy", "shippingPolicy", reader),
                localShippingRules,
                localTenant ?: throw Util.missingProperty("tenant", "tenant", reader),
                localMyStory,
                localTaxPaymentsDue ?: throw Util.missingProperty("taxPaymentsDue", "taxPaymentsDue", reader),
                localMerchantPaymentProcessor,
                localAccountStatus,
                localCardConfiguration,
                localHasSignedTermsAndConditions,
                localHasCompletedCCApplication,
                localIsOnlineStoreEnabled,
                localHasNoShippingRules,
                localIsOnlineStoreReady,
                localCardReadersAvailable,
                localRetailerCanEditPrice,
                localAllowAddingItemsToWholesaleOrders,
                localNewItemsVisibleByDefault,
                localInvoiceExpirationPeriod,
                localInvoiceReminderPeriod,
                localInvoiceReminderEnabled,
                localInvoiceExpirationStrategy,
                localExpirationDayOfWeek,
                localTenantPaymentProcessor,
                localCardReaderSettings,
                localPushNotificationToken,
                localTimeZoneId,
                mask0,
                mask1,
                null
            )
        }
        // Both branches assign result before reaching this return.
        return result
    }

    /**
     * Writes every property on each call, including nulls. Keys appear in the same order as
     * options, and "id" is filled from storeId, which mirrors the read side.
     */
    override fun toJson(writer: JsonWriter, value_: StoreInfo?) {
        if (value_ == null) {
            // Null is rejected rather than written as JSON null. Callers that need null support
            // must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // run makes the writer the receiver, so the bare name() and endObject() calls below
            // act on the same writer that the delegate adapters write to.
            writer.beginObject().run {
                name("id")
                intAdapter.toJson(writer, value_.storeId)
                name("storeName")
                stringAdapter.toJson(writer, value_.storeName)
                name("ownerName")
                stringAdapter.toJson(writer, value_.ownerName)
                name("phoneNumber")
                stringAdapter.toJson(writer, value_.phoneNumber)
                name("cartExpirationDurationInMinutes")
                // The next line writes the emailSignature value with no name() before it. This
                // call must therefore write both the int and the key "emailSignature", and the two
                // lines must stay together in this order.
                EncodingUtil.writeIntAndString(value_.cartExpirationDurationInMinutes, intAdapter, writer, "emailSignature")
                nullableStringAdapter.toJson(writer, value_.emailSignature)
                name("customerContactEmailAddress")
                stringAdapter.toJson(writer, value_.customerContactEmailAddress)
                name("emailAddress")
                stringAdapter.toJson(writer, value_.emailAddress)
                name("dba")
                stringAdapter.toJson(writer, value_.dba)
                name("shoppingUrl")
                nullableStringAdapter.toJson(writer, value_.shoppingUrl)
                name("tenantId")
                // This pairs in the same way: the tenantId value, then the key "webAlias", whose
                // value the next line writes.
                EncodingUtil.writeIntAndString(value_.tenantId, intAdapter, writer, "webAlias")
                stringAdapter.toJson(writer, value_.webAlias)
                name("biography")
                nullableStringAdapter.toJson(writer, value_.biography)
                name("facebookAccount")
                nullableStringAdapter.toJson(writer, value_.facebookAccount)
                name("twitterAccount")
                nullableStringAdapter.toJson(writer, value_.twitterAccount)
                name("pinterestAccount")
                nullableStringAdapter.toJson(writer, value_.pinterestAccount)
                name("instagramAccount")
                nullableStringAdapter.toJson(writer, value_.instagramAccount)
                name("youtubeAccount")
                nullableStringAdapter.toJson(writer, value_.youtubeAccount)
                name("requiresSetup")
                nullableBooleanAdapter.toJson(writer, value_.requiresSetup)
                name("isSuspended")
                nullableBooleanAdapter.toJson(writer, value_.isSuspended)
                name("customerContactInfo")
                customerContactInfoAdapter.toJson(writer, value_.customerContactInfo)
                name("bioImage")
                imageAdapter.toJson(writer, value_.bioImage)
                name("pickupPolicy")
                pickupPolicyAdapter.toJson(writer, value_.pickupPolicy)
                name("returnPolicy")
                returnPolicyAdapter.toJson(writer, value_.returnPolicy)
                name("shippingPolicy")
                shippingPolicyAdapter.toJson(writer, value_.shippingPolicy)
                name("shippingRules")
                shippingRulesAdapter.toJson(writer, value_.shippingRules)
                name("tenant")
                tenantAdapter.toJson(writer, value_.tenant)
                name("myStory")
                myStoryAdapter.toJson(writer, value_.myStory)
                name("taxPaymentsDue")
                // The taxPaymentsDue value is followed by the key "merchantPaymentProcessor",
                // whose value the next line supplies.
                EncodingUtil.writeIntAndString(value_.taxPaymentsDue, intAdapter, writer, "merchantPaymentProcessor")
                processorTypeAdapter.toJson(writer, value_.merchantPaymentProcessor)
                name("accountStatus")
                accountStatusAdapter.toJson(writer, value_.accountStatus)
                name("cardConfiguration")
                cardConfigurationAdapter.toJson(writer, value_.cardConfiguration)
                name("hasSignedTermsAndConditions")
                // hasSignedTermsAndConditions is written on its own. The helper chain starts with
                // the next flag, whose key is written just before it.
                booleanAdapter.toJson(writer, value_.hasSignedTermsAndConditions)
                name("hasCompletedCCApplication")
                // Each call writes one flag value and then the key of the following flag. The last
                // call writes the key "invoiceExpirationPeriod", whose value comes from the
                // nullable int adapter. Removing or reordering a call shifts every later key-value
                // pair.
                LogAndHashHelpers.writeBooleanAndName(value_.hasCompletedCCApplication, booleanAdapter, writer, "isOnlineStoreEnabled")
                LogAndHashHelpers.writeBooleanAndName(value_.isOnlineStoreEnabled, booleanAdapter, writer, "hasNoShippingRules")
                LogAndHashHelpers.writeBooleanAndName(value_.hasNoShippingRules, booleanAdapter, writer, "isOnlineStoreReady")
                LogAndHashHelpers.writeBooleanAndName(value_.isOnlineStoreReady, booleanAdapter, writer, "cardReadersAvailable")
                LogAndHashHelpers.writeBooleanAndName(value_.cardReadersAvailable, booleanAdapter, writer, "retailerCanEditPrice")
                LogAndHashHelpers.writeBooleanAndName(value_.retailerCanEditPrice, booleanAdapter, writer, "allowAddingItemsToWholesaleOrders")
                LogAndHashHelpers.writeBooleanAndName(value_.allowAddingItemsToWholesaleOrders, booleanAdapter, writer, "newItemsVisibleByDefault")
                LogAndHashHelpers.writeBooleanAndName(value_.newItemsVisibleByDefault, booleanAdapter, writer, "invoiceExpirationPeriod")
                // This fills the value for the key that the last helper call wrote.
                nullableIntAdapter.toJson(writer, value_.invoiceExpirationPeriod)
                name("invoiceReminderPeriod")
                nullableIntAdapter.toJson(writer, value_.invoiceReminderPeriod)
                name("invoiceReminderEnabled")
                nullableBooleanAdapter.toJson(writer, value_.invoiceReminderEnabled)
                name("invoiceExpirationStrategy")
                nullableStringAdapter.toJson(writer, value_.invoiceExpirationStrategy)
                name("expirationDayOfWeek")
                nullableStringAdapter.toJson(writer, value_.expirationDayOfWeek)
                name("tenantPaymentProcessor")
                processorTypeAdapter.toJson(writer, value_.tenantPaymentProcessor)
                name("cardReaderSettings")
                cardReaderSettingsAdapter.toJson(writer, value_.cardReaderSettings)
                name("pushNotificationToken")
                nullableStringAdapter.toJson(writer, value_.pushNotificationToken)
                name("timeZoneId")
                nullableStringAdapter.toJson(writer, value_.timeZoneId)
                // This closes the object after all 50 keys, which is the same count as options, so
                // a written StoreInfo reads back without defaults.
                endObject()
            }
        }
    }

    /**
     * The buffer capacity 31 equals the exact output length: 21 characters for the prefix, 9 for
     * "StoreInfo" and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("StoreInfo").append(')')
        }
    }
}
