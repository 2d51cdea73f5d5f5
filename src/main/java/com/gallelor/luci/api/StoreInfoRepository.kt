/*
 * Wraps ManagementRepository calls that read and change store and tenant settings. Every method
 * fetches the ids from AuthStateManager.getUserInfo() on each call, so nothing is cached here and
 * a change of user is picked up by the next call. Most methods then build a request body from
 * their arguments, pass tenant id before store id to the api, and turn the raw result into an
 * ApiResponse through toApiResponse. The two constructor collaborators are the only state, and the
 * methods can be called in any order.
 */
package com.gallelor.luci.api

import android.graphics.Bitmap
import com.gallelor.luci.api.models.body.OnlineStoreStatusResponse
import com.gallelor.luci.api.models.body.SetStoreDeviceTokenRequest
import com.gallelor.luci.api.models.body.StoreTimeZoneRequest
import com.gallelor.luci.api.models.body.UpdatePoliciesRequest
import com.gallelor.luci.api.models.body.UpdateSocialLinksRequest
import com.gallelor.luci.api.models.error.MessageError
import com.gallelor.luci.api.models.store.FreeShippingRule
import com.gallelor.luci.api.models.store.InvoiceConfiguration
import com.gallelor.luci.api.models.store.MyStory
import com.gallelor.luci.api.models.store.ShippingRules
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.api.models.store.StoreModification
import com.gallelor.luci.api.models.tenant.TenantSettings
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import com.gallelor.luci.toPngRequestBody
import javax.inject.Singleton

@Singleton
class StoreInfoRepository(
    private val api: ManagementRepository,
    private val stateManager: AuthStateManager
) {

    /**
     * Unlike the other methods, errors come back typed as Unit, so a caller learns that the load
     * failed but gets no MessageError to show.
     */
    suspend fun getStoreSettings(): ApiResponse<StoreInfo, Unit> {
        // Destructuring is positional: the first component of userInfo is the store id and the
        // second the tenant id, so reordering userInfo's components would swap them in every call
        // here.
        val (storeId, tenantId) = stateManager.getUserInfo()
        // The api takes the tenant id first and the store id second, the reverse of the
        // destructuring order above, so both orders matter here.
        return api.getStore(tenantId, storeId).toApiResponse()
    }

    suspend fun getTenantSettings(): ApiResponse<TenantSettings, MessageError> {
        // Reads tenantId by name rather than by position, so this line does not depend on the
        // component order of userInfo.
        val tenantId = stateManager.getUserInfo().tenantId
        return api.getTenantSettings(tenantId).toApiResponse()
    }

    /**
     * The return type is inferred from the run block as whatever toApiResponse yields, so it has
     * no declared error type.
     */
    suspend fun setMyStory() = run {
        val (storeId, tenantId) = stateManager.getUserInfo()
        // All three story fields are sent as null, whatever the store currently holds.
        val myStory = MyStory(story = null, pageName = null, youtubeVideoUrl = null)
        api.updateMyStory(tenantId, storeId, myStory).toApiResponse()
    }

    // The picture upload is not completed: the body is built and the call always fails.
    suspend fun setMyStoryPicture(image: Bitmap?) {
        image?.toPngRequestBody()
        throw NullPointerException()
    }

    suspend fun setPushNotificationToken(deviceToken: String): ApiResponse<Unit, MessageError> {
        val (storeId, tenantId) = stateManager.getUserInfo()
        // The token string is passed through as given; an empty string is sent as is.
        return api.setStoreDeviceToken(tenantId, storeId, SetStoreDeviceTokenRequest(deviceToken = deviceToken)).toApiResponse()
    }

    suspend fun setShippingRules(shippingRules: ShippingRules): ApiResponse<Unit, MessageError> {
        // A missing free shipping rule is replaced before sending, so the request always carries
        // one.
        val modifiedRules = if (shippingRules.freeShippingRule == null) {
            // copy keeps every other rule unchanged, so rules with freeShippingRule = null go out
            // with allowFreeShipping = false and the rest as given.
            shippingRules.copy(freeShippingRule = FreeShippingRule(allowFreeShipping = false))
        } else {
            shippingRules
        }
        val (storeId, tenantId) = stateManager.getUserInfo()
        return api.updateShippingRules(tenantId, storeId, modifiedRules).toApiResponse()
    }

    suspend fun setSocialLinks(
        pinterestAccountUrl: String?,
        facebookAccountUrl: String?,
        twitterAccountUrl: String?,
        instagramAccountUrl: String?,
        youtubeAccountUrl: String?
    ): ApiResponse<Unit, MessageError> {
        val (storeId, tenantId) = stateManager.getUserInfo()
        // Each null URL is passed through as null; this method does not drop or rewrite any of
        // them.
        val updateRequest = UpdateSocialLinksRequest(
            pinterestAccountUrl = pinterestAccountUrl,
            facebookAccountUrl = facebookAccountUrl,
            twitterAccountUrl = twitterAccountUrl,
            instagramAccountUrl = instagramAccountUrl,
            youtubeAccountUrl = youtubeAccountUrl
        )
        return api.updateSocialLinks(tenantId, storeId, updateRequest).toApiResponse()
    }

    suspend fun setStorePolicies(
        returnPolicy: String,
        shippingPolicy: String,
        emailSignature: String
    ): ApiResponse<Unit, MessageError> {
        val (storeId, tenantId) = stateManager.getUserInfo()
        // The three strings are passed by position. Reordering this method's parameters or the
        // request's constructor would silently put one text into another field, since all three
        // are Strings.
        val request = UpdatePoliciesRequest(returnPolicy, shippingPolicy, emailSignature)
        return api.updatePolicies(tenantId, storeId, request).toApiResponse()
    }

    suspend fun setStoreTimeZone(storeTimeZoneId: String, isAutomatic: Boolean): ApiResponse<Unit, MessageError> {
        val (storeId, tenantId) = stateManager.getUserInfo()
        // isAutomatic is passed through unchanged with the zone id as the request's
        // overwriteExisting.
        return api.updateStoreTimeZone(tenantId, storeId, StoreTimeZoneRequest(storeTimeZoneId, isAutomatic))
            .toApiResponse()
    }

    suspend fun toggleStore(isOnlineStoreEnabled: Boolean): ApiResponse<Unit, MessageError> {
        val (storeId, tenantId) = stateManager.getUserInfo()
        // The flag goes out inside an OnlineStoreStatusResponse body, so true and false both go
        // out as the same kind of request.
        return api.updateOnlineStoreStatus(tenantId, storeId, OnlineStoreStatusResponse(isOnlineStoreEnabled = isOnlineStoreEnabled))
            .toApiResponse()
    }

    suspend fun updateStoreSettings(
        emailSignature: String? = null,
        inventoryDefaultVisibility: Boolean? = null,
        invoiceConfiguration: InvoiceConfiguration? = null
    ): ApiResponse<Unit, MessageError> {
        // With no arguments, the call sends a StoreModification whose seven fields are all null.
        val (storeId, tenantId) = stateManager.getUserInfo()
        // When invoiceConfiguration is null, all five invoice fields go out as null together; they are
        // never mixed from two sources. The other two parameters default to null, so a caller can
        // set only some fields.
        return api.updateStore(
            tenantId, storeId, StoreModification(
                emailSignature = emailSignature,
                newItemsVisibleByDefault = inventoryDefaultVisibility,
                invoiceExpirationPeriod = invoiceConfiguration?.invoiceExpirationPeriod,
                invoiceReminderPeriod = invoiceConfiguration?.invoiceReminderPeriod,
                invoiceReminderEnabled = invoiceConfiguration?.invoiceReminderEnabled,
                invoiceExpirationStrategy = invoiceConfiguration?.invoiceExpirationStrategy,
                invoiceExpirationDayOfWeek = invoiceConfiguration?.invoiceExpirationDayOfWeek
            )
        ).toApiResponse()
    }
}
