package com.gallelor.luci.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment

/**
 * Start an Intent that will send an email.
 * @param address An email address.
 * @param subject A subject line.
 */
fun Fragment.sendEmail(address: String, subject: String) {
    Intent(Intent.ACTION_SENDTO).apply {
        data = "mailto:".toUri()
        putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        putExtra(Intent.EXTRA_SUBJECT, subject)
    }.also {
        // Without an app that handles mailto the intent is dropped silently instead of throwing
        // ActivityNotFoundException.
        if (it.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(it)
        }
    }
}

/**
 * Start an Intent that will open the phone app to dial [phoneNumber].
 */
fun Fragment.dialPhone(phoneNumber: String) {
    Intent(Intent.ACTION_DIAL).apply {
        data = "tel:${phoneNumber}".toUri()
    }.also {
        // Skips the dial silently when no app can handle tel: links.
        if (it.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(it)
        }
    }
}

/**
 * Uses a Custom Chrome Tab to open a link.
 */
fun Context.openUrl(url: String) {
    // Delegates to openCustomTab with this context as the launcher.
    openCustomTab(url, this)
}

fun openCustomTab(url: String, context: Context) {
    val uri = Uri.parse(url)
    val customTabsIntent = CustomTabsIntent.Builder().build()
    customTabsIntent.intent.data = uri
    // A non-activity context may need FLAG_ACTIVITY_NEW_TASK here, which is not set.
    ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
}
