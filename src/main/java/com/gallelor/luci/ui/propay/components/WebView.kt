/*
 * Wraps the Accompanist WebView so callers get a callback for each page start. One
 * NavigationClient per composition is remembered, given the latest onNavigate on every
 * recomposition, and passed in as the client.
 */
package com.gallelor.luci.ui.propay.components

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebViewState

/**
 * The Compose web view showing [state]'s page; [onNavigate] hears of every page the view starts
 * to load, redirects included.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    onCreated: (android.webkit.WebView) -> Unit = {},
    onNavigate: (url: String?) -> Unit = {},
) {
    val client = remember { NavigationClient() }
    // Reassigned on each recomposition so the client calls the newest lambda rather than the one
    // captured first.
    client.onNavigate = onNavigate
    com.google.accompanist.web.WebView(state = state, modifier = modifier, onCreated = onCreated, client = client)
}

private class NavigationClient : AccompanistWebViewClient() {
    var onNavigate: (url: String?) -> Unit = {}

    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onNavigate(url)
    }
}
