/*
 * Loads the checkout URL from the state into a web view with JavaScript turned on, and checks each
 * navigation for an address containing "paymenttoken/result". When that address reports success
 * and carries a non-empty token, the token is passed to onSuccess. A success without a token, or a
 * failure that gives a reason, shows an alert dialog instead, and the web view stays on screen.
 */
package com.gallelor.luci.ui.propay

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.compose.theme.defaultDimensions
import com.gallelor.luci.state.propay.ProPayState
import com.google.accompanist.web.WebContent
import com.gallelor.luci.ui.propay.components.WebView
import com.google.accompanist.web.WebViewState
import com.gallelor.wayroo.R

@Composable
fun FinalizeCheckoutScreen(
    state: ProPayState.FinalizeApplicationCheckoutState,
    onSuccess: (token: String) -> Unit
) {
    val url: String = state.url

    // Keyed on url, so a new state URL builds a fresh web view state, while recompositions with
    // the same URL keep the current page.
    val webViewState =
        remember(url) { WebViewState(WebContent.Url(url)) }
    val context = LocalContext.current
    WebView(
        state = webViewState,
        modifier = Modifier
            .fillMaxSize()
            .padding(defaultDimensions().outerMargin),
        onCreated = { webView ->
            webView.settings.javaScriptEnabled = true
        },
        onNavigate = { url ->
            val unwrappedUrl = url ?: return@WebView
            if (unwrappedUrl.contains("paymenttoken/result")) {
                val uri = Uri.parse(unwrappedUrl)
                // A missing "success" parameter counts as failure, and so does a value of "false"
                // or "0"; any other value counts as success.
                val isSuccessful = uri.getBooleanQueryParameter("success", false)
                if (isSuccessful) {
                    val token  = uri.getQueryParameter("token")
                    // A token parameter that is present but empty is an error, just like a missing
                    // one.
                    if (token.isNullOrEmpty()) {
                        showErrorDialog(
                            context,
                            context.getString(R.string.payment_token_error)
                        )
                    } else {
                        onSuccess(token)
                    }
                } else {
                    // A failure with no reason, or an empty one, shows nothing, so the user stays
                    // on the result page with no message.
                    val reason = uri.getQueryParameter("reason")
                    if (!reason.isNullOrEmpty())
                        showErrorDialog(context, reason)
                }
            }
        }
    )
}

/**
 * The dialog has one cancel button that does nothing but dismiss it; back or an outside tap also
 * closes it, because the dialog is cancelable.
 */
private fun showErrorDialog(context: Context, message: String) {
    MaterialAlertDialogBuilder(context)
        .setTitle(R.string.error)
        .setMessage(message)
        .setCancelable(true)
        .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
        .show()
}
