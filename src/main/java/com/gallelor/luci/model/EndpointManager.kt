/*
 * Supplies the management and issuer endpoints from string resources. Outside production, values
 * stored in shared preferences override them. updateEndpoints writes both keys, and each read
 * method looks them up again on every call.
 */
package com.gallelor.luci.model

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import com.gallelor.luci.config.AppConfiguration
import com.gallelor.wayroo.R

import javax.inject.Singleton

@Singleton
class EndpointManager(
    private val preferences: SharedPreferences,
    private val editor: SharedPreferences.Editor,
    private val config: AppConfiguration,
    context: Context
) {

    private val defaultManagementEndpoint = context.getString(R.string.management_endpoint)
    val defaultIssuerEndpoint = context.getString(R.string.issuer_endpoint)

    fun managementEndpoint(): Uri {
        // In production the stored value is ignored. Elsewhere the stored key wins, and the
        // resource default applies when the key is absent.
        return if (!config.isProduction) {
            Uri.parse(
                preferences.getString("management-endpoint", defaultManagementEndpoint)
                    ?: defaultManagementEndpoint
            )
        } else Uri.parse(
            defaultManagementEndpoint
        )
    }

    fun getBaseUrl(): String = managementEndpoint().toString()

    fun issuerEndpoint(): String {
        return if (!config.isProduction) {
            preferences.getString("issuer-endpoint", defaultIssuerEndpoint)
                ?: defaultIssuerEndpoint
        } else defaultIssuerEndpoint
    }

    /**
     * Stores the endpoints chosen on the login screen; only non-production builds read them back.
     */
    fun updateEndpoints(management: String, issuer: String) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // later reads see the new pair.
        editor.putString("management-endpoint", management)
            .putString("issuer-endpoint", issuer)
            .apply()
    }

    /**
     * Computed on first access. The resource defaults are added as "Default" only when they match
     * neither listed pair, so no pair is listed twice.
     */
    val endpointOptions = lazy {
        mapOf(
            "DEV" to ("https://management.api.dev.example" to "https://identity.dev.example"),
            "QA" to ("https://management.api.qa.example" to "https://identity.qa.example")
        ).let { stagingEndpoints ->
            if (stagingEndpoints.containsValue(defaultManagementEndpoint to defaultIssuerEndpoint)) {
                stagingEndpoints
            } else {
                stagingEndpoints.toMutableMap()
                    .apply { put("Default", defaultManagementEndpoint to defaultIssuerEndpoint) }
            }
        }
    }
}
