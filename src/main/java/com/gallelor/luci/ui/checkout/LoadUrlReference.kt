package com.gallelor.luci.ui.checkout

/**
 * This loads into the fragment's current webview and throws if its view has been destroyed.
 */
internal class LoadUrlReference(private val fragment: ManualCardCheckoutFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.binding.webView.loadUrl(url)
    }
}
