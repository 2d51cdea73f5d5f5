/*
 * Lets Moshi store an AppAuth AuthState as one JSON string via AppAuth's own serializer; malformed
 * strings make fromJson throw JSONException.
 */
package com.gallelor.luci.auth

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import net.openid.appauth.AuthState
import org.json.JSONException

internal class AuthStateAdapter {
    @ToJson
    fun toJson(
        state: AuthState
    ): String {
        return state.jsonSerializeString()
    }

    @FromJson
    @Throws(JSONException::class)
    fun fromJson(
        stateString: String
    ): AuthState {
        return AuthState.jsonDeserialize(stateString)
    }
}
