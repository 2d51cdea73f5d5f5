package com.gallelor.luci.ui.checkout

/**
 * This loads into the fragment's current webview and does nothing if its view has been destroyed.
 */
internal class LoadUrlReference(private val fragment: ManualCardCheckoutFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        if (fragment.view == null) return
        fragment.binding.webView.loadUrl(url)
    }
}
