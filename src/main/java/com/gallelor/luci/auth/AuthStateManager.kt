/*
 * Holds the AppAuth AuthState restored from SharedPreferences, refreshes tokens through a
 * coroutine bridge and saves the updated state, and reads store and tenant ids from access-token
 * claims.
 */
package com.gallelor.luci.auth

import android.content.SharedPreferences
import com.auth0.android.jwt.JWT
import com.gallelor.luci.model.auth.UserInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import javax.inject.Singleton
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

@Singleton
class AuthStateManager(
    val preferences: SharedPreferences,
    private val authService: AuthorizationService,
    moshi: Moshi
) {

    val moshiAdapter: JsonAdapter<AuthState> = moshi.adapter(AuthState::class.java)

    /**
     * Null when nothing was saved; then getFreshToken returns null and getUserInfo returns
     * UserInfo(0, 0).
     */
    var authState: AuthState? =
        preferences.getString(AUTH_STATE, null)?.let { moshiAdapter.fromJson(it) }

    @get:JvmName("cachedUserInfo") @set:JvmName("cacheUserInfo")
    var userInfo: UserInfo? = null

    suspend fun getFreshToken(): String? {
        try {
            return authState?.run {
                val token = suspendCoroutine<String?> {
                    this.performActionWithFreshTokens(authService, FreshTokenCallback(it))
                }
                // Saved after every successful refresh because performActionWithFreshTokens may
                // have replaced the tokens held in authState.
                preferences.edit()
                    .putString(AUTH_STATE, moshiAdapter.toJson(authState!!)).apply()
                return token
            }
        } catch (ex: Exception) {
            // Any failure, including an AuthorizationException passed through the callback,
            // becomes a null token.
            return null
        }
    }

    fun getUserInfo(): UserInfo {
        if (userInfo == null) {
            authState?.accessToken?.let {
                val jwt = JWT(it)
                val storeId = jwt.getClaim(LUCI_STORE_CLAIM).asInt()
                val tenantId = jwt.getClaim(LUCI_TENANT_CLAIM).asInt()
                // Only complete claims are cached; a token with store 5 and no tenant yields
                // UserInfo(5, 0) and is parsed again on the next call.
                if (storeId != null && tenantId != null)
                    userInfo = UserInfo(storeId, tenantId)
                else
                    return UserInfo(storeId ?: 0, tenantId ?: 0)
            } ?: return UserInfo(0, 0)

        }
        return userInfo!!
    }

    companion object {
        private const val AUTH_STATE = "AUTH_STATE"
        private const val LUCI_STORE_CLAIM = "luci_store_id"
        private const val LUCI_TENANT_CLAIM = "luci_tenant_id"
    }

}
