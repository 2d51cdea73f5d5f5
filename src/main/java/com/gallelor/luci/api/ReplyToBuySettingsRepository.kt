/*
 * Wraps the reply-to-buy calls of ManagementRepository for the signed-in user's store. Each method
 * reads user info from AuthStateManager, passes its tenantId and storeId plus any arguments to one
 * api call, and returns that result converted by toApiResponse. The class holds no state beyond
 * its two dependencies, so it imposes no call order of its own.
 */
package com.gallelor.luci.api

import com.gallelor.luci.api.models.body.ReplyToBuyConfigRequest
import com.gallelor.luci.auth.AuthStateManager
import com.gallelor.luci.toApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReplyToBuySettingsRepository @Inject constructor(
    private val api: ManagementRepository,
    private val stateManager: AuthStateManager) {

    /**
     * User info is read on every call rather than kept in a field, so each request uses whatever
     * tenant and store getUserInfo returns at that moment.
     */
    suspend fun getReplyToBuyConfig() = stateManager.getUserInfo().let{
        api.getReplyToBuyConfig(it.tenantId,  it.storeId).toApiResponse()
    }

    suspend fun disconnectFacebookAccount() = stateManager.getUserInfo().let{
        api.inactivateReplyToBuy(it.tenantId, it.storeId).toApiResponse()
    }

    /**
     * Passes the user id, page id, token and claim keyword through unchanged, each by its name in
     * ReplyToBuyConfigRequest, since all four are strings and a swap would still compile.
     */
    suspend fun setReplyToBuyConfig(userId:String, pageId:String, clientAccessToken:String?, claimKeyword:String) = stateManager.getUserInfo().let{
        // clientAccessToken may be null and is forwarded unchanged as shortLivedUserAccessToken,
        // with no check here.
        val requestBody = ReplyToBuyConfigRequest(userId = userId, pageId = pageId, shortLivedUserAccessToken = clientAccessToken, claimKeyword = claimKeyword)
        api.updateReplyToBuyConfig(it.tenantId, it.storeId, requestBody).toApiResponse()
    }

    suspend fun getReplyToBuyStatistics(page:Int) = stateManager.getUserInfo().let{
        // The page size is always PAGE_SIZE (25); callers choose only which page to request.
        api.getReplyToBuyStatistics(it.tenantId, it.storeId, PAGE_SIZE, page).toApiResponse()
    }

    suspend fun getReplyToBuyStream(id:String) = stateManager.getUserInfo().let{
        api.getStreamStatistics(it.tenantId, it.storeId, id).toApiResponse()
    }

    suspend fun startReplyToBuyVideoProcessor() = stateManager.getUserInfo().let{
        api.startReplyToBuy(it.tenantId, it.storeId).toApiResponse()
    }

    suspend fun getReplyToBuyItemCounts() = stateManager.getUserInfo().let{
        api.getReplyToBuyClaimCodeCounts(it.tenantId, it.storeId).toApiResponse()
    }

    suspend fun getReplyToBuyVideoStatus() = stateManager.getUserInfo().let{
        api.getReplyToBuyVideoStatus(it.tenantId, it.storeId).toApiResponse()
    }

    companion object {
        const val  PAGE_SIZE = 25
    }
}
