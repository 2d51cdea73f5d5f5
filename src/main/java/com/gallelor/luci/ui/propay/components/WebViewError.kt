package com.gallelor.luci.ui.propay.components

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.compose.runtime.Immutable

/**
 * A wrapper class for `android.webkit.WebResourceError`.
 */
@Immutable
data class WebViewError(
    val request: WebResourceRequest?,
    val error: WebResourceError
)
