package com.gallelor.luci.model.auth

/**
 * Representation of all the possible parameters that need to be passed around to the credential form.
 */
data class CredentialFormParams(
    val clientId: String,
    val codeChallengeMethod: String,
    val codeChallenge: String,
    val scope: String,
    val redirectUri: String,
    val nonce: String,
    val state: String
)
