package com.gallelor.luci.config

import android.content.Context
import android.os.Build
import javax.inject.Singleton
import com.gallelor.wayroo.BuildConfig
import com.gallelor.wayroo.R

@Singleton
class AppConfiguration(context: Context) {
    /**
     * Case-sensitive match, so only a flavor name containing "Production" with that exact casing
     * counts.
     */
    val isProduction = BuildConfig.FLAVOR.contains("Production", ignoreCase = false)

    /**
     * True under Robolectric, whose Build.FINGERPRINT is "robolectric".
     */
    val isTest: Boolean by lazy { Build.FINGERPRINT == "robolectric" }

    val canonicalVersion by lazy { "49.0.3.4900003" }

    /**
     * The result ends with a trailing space after the version.
     */
    val versionString: String by lazy {
        val appName = context.getString(R.string.app_name)
        val version = canonicalVersion

        "$appName $version "
    }
    val hasCamera: Boolean by lazy {
        context.packageManager.hasSystemFeature("android.hardware.camera")
    }
    val appName: String by lazy {
        // Lowercased, unlike the name used in versionString.
        context.getString(R.string.app_name).lowercase()
    }
    val fullAppName: String by lazy { "Example Store App" }
    val clientId: String by lazy {
        context.getString(R.string.client_id).lowercase()
    }
    val eulaURL: String by lazy {
        "https://docs.example/app/end-user-license-agreement.html"
    }
    val privacyURL: String by lazy {
        "https://docs.example/app/privacy-policy.html"
    }
    val forgetPasswordURL: Lazy<String?> = lazy {
        "https://docs.example/app/forgot-password.html"
    }

    /**
     * When true an available update is started only if its priority is 4 or more or it has been
     * available for more than 7 days.
     */
    val deferUpdates = true
}
