/*
 * Auth settings whose property names, including client_id, are used verbatim as JSON keys by
 * AuthorizationConfigJsonAdapter.
 */
package com.gallelor.luci.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorizationConfig(
    val issuer: String,
    val client_id: String,
    val logInRedirectUri: String,
    val logOutRedirectUri: String,
    val scopes: String
) {
    companion object
}
