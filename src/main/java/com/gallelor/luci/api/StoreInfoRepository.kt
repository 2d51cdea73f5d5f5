package com.gallelor.luci.api

import android.graphics.Bitmap
import com.gallelor.luci.api.models.body.OnlineStoreStatusResponse
import com.gallelor.luci.api.models.body.SetStoreDeviceTokenRequest
import com.gallelor.luci.api.models.body.StoreTimeZoneRequest
import com.gallelor.luci.api.models.body.UpdatePoliciesRequest
import com.gallelor.luci.api.models.body.UpdateSocialLinksRequest
import com.gallelor.luci.api.models.store.FreeShippingRule
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.MyStory
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreModification
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.toPngRequestBody
import javax.inject.Singleton

/**
 * Every call reads tenant and store ids from the auth state when it runs, so results follow
 * whichever user is signed in at that moment.
 */
@Singleton
class StoreInfoRepository(
    private val api: ManagementRepository,
    private val stateManager: AuthStateManager
) {

    suspend fun getStoreSettings(): ApiResponse<StoreSettings> {
        // Destructuring is positional: the first component of userInfo is the tenant id and the
        // second the store id, so reordering userInfo's components would swap them in every call
        // here.
        val (tenantId, storeId) = stateManager.userInfo
        return api.getStoreSettings(tenantId, storeId).toApiResponse()
    }

    suspend fun getTenantSettings(): ApiResponse<TenantSetting> {
        // Only the tenant id is taken, because tenant settings are requested without a store id.
        val (tenantId) = stateManager.userInfo
        return api.getTenantSettings(tenantId).toApiResponse()
    }

    suspend fun setMyStory() = run {
        val (tenantId, storeId) = stateManager.userInfo
        // Every field of the story is null, so this call never sends any content from the caller;
        // it takes no arguments.
        val myStory = MyStory(videoUrl = null, description = null, store = null)
        api.setMyStory(tenantId, storeId, myStory).toApiResponse()
    }

    // The picture upload is not completed: the body is built and the call always fails.
    suspend fun setMyStoryPicture(image: Bitmap?) {
        image.toPngRequestBody()
        throw NullPointerException()
    }

    suspend fun setPushNotificationToken(deviceToken: String?): ApiResponse<Unit> {
        val (tenantId, storeId) = stateManager.userInfo
        return api.setPushNotificationToken(tenantId, storeId, SetStoreDeviceTokenRequest(deviceToken = deviceToken)).toApiResponse()
    }

    suspend fun setShippingRules(rules: ShippingRules): ApiResponse<ShippingRules> {
        // A missing free-shipping rule is sent as an explicit rule with allowFreeShipping = false,
        // so the request always carries one; a rule the caller supplied is passed through
        // unchanged.
        val modifiedRules = if (rules.freeShippingRule == null) {
            rules.copy(freeShippingRule = FreeShippingRule(allowFreeShipping = false))
        } else {
            rules
        }
        val (tenantId, storeId) = stateManager.userInfo
        return api.setShippingRules(tenantId, storeId, modifiedRules).toApiResponse()
    }

    suspend fun setSocialLinks(
        pinterestAccountUrl: String?,
        facebookAccountUrl: String?,
        twitterAccountUrl: String?,
        instagramAccountUrl: String?,
        youtubeAccountUrl: String?
    ): ApiResponse<Unit> {
        val (tenantId, storeId) = stateManager.userInfo
        val updateRequest = UpdateSocialLinksRequest(
            pinterestAccountUrl = pinterestAccountUrl,
            facebookAccountUrl = facebookAccountUrl,
            twitterAccountUrl = twitterAccountUrl,
            instagramAccountUrl = instagramAccountUrl,
            youtubeAccountUrl = youtubeAccountUrl
        )
        return api.setSocialLinks(tenantId, storeId, updateRequest).toApiResponse()
    }

    suspend fun setStorePolicies(
        returnPolicy: String?,
        shippingPolicy: String?,
        receiptSignature: String?
    ): ApiResponse<Unit> {
        val (tenantId, storeId) = stateManager.userInfo
        val request = UpdatePoliciesRequest(returnPolicy, shippingPolicy, receiptSignature)
        return api.setStorePolicies(tenantId, storeId, request).toApiResponse()
    }

    suspend fun setStoreTimeZone(timeZoneId: String?, overwriteExisting: Boolean): ApiResponse<Unit> {
        val (tenantId, storeId) = stateManager.userInfo
        // overwriteExisting is passed through unchanged with the zone id; a null id is sent as it
        // is.
        return api.setStoreTimeZone(tenantId, storeId, StoreTimeZoneRequest(timeZoneId, overwriteExisting))
            .toApiResponse()
    }

    suspend fun toggleStore(isOnlineStoreEnabled: Boolean): ApiResponse<Unit> {
        val (tenantId, storeId) = stateManager.userInfo
        // The flag is wrapped in the OnlineStoreStatusResponse model, which this call uses as its
        // request body.
        return api.toggleStore(tenantId, storeId, OnlineStoreStatusResponse(isOnlineStoreEnabled = isOnlineStoreEnabled))
            .toApiResponse()
    }

    suspend fun updateStoreSettings(
        emailSignature: String? = null,
        newItemsVisibleByDefault: Boolean? = null,
        configuration: InvoiceConfiguration? = null
    ): ApiResponse<Unit> {
        val (tenantId, storeId) = stateManager.userInfo
        // When configuration is null, all five invoice fields go out as null together; they are
        // never mixed from two sources. The other two parameters default to null, so a caller can
        // set only some fields.
        return api.updateStoreSettings(
            tenantId, storeId, StoreModification(
                emailSignature = emailSignature,
                newItemsVisibleByDefault = newItemsVisibleByDefault,
                invoiceExpirationPeriod = configuration?.invoiceExpirationPeriod,
                invoiceReminderPeriod = configuration?.invoiceReminderPeriod,
                invoiceReminderEnabled = configuration?.invoiceReminderEnabled,
                invoiceExpirationStrategy = configuration?.invoiceExpirationStrategy,
                invoiceExpirationDayOfWeek = configuration?.invoiceExpirationDayOfWeek
            )
        ).toApiResponse()
    }
}
