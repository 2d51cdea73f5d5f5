/*
 * Sealed hierarchy of error cases, so a when over it can be exhaustive. Each subclass carries only
 * what its case needs, such as dismiss or action callbacks and display text.
 */
package com.gallelor.luci.model

/**
 * Common error types.
 */
sealed class CommonErrors {
    class ServerUnavailableError(val onDismiss: () -> Unit) : CommonErrors()
    class UpgradeRequiredError : CommonErrors()
    class InternetUnavailableError : CommonErrors()
    class AuthenticationError : CommonErrors()
    class RequestTimeoutError : CommonErrors()
    /**
     * Only title, body and onDismiss are required; subtitle, onAction, actionLabel and footnote
     * default to null.
     */
    class SimpleError(
        val title: String,
        val body: String,
        val onDismiss: () -> Unit,
        val subtitle: String? = null,
        val onAction: (() -> Unit)? = null,
        val actionLabel: String? = null,
        val footnote: String? = null
    ) : CommonErrors()
    class SupportError(val onDismiss: () -> Unit, val detail: String? = null, val reference: String? = null) : CommonErrors()
    class PaymentProcessorError(
        val onDismiss: () -> Unit,
        val detail: String? = null,
        val reference: String? = null
    ) : CommonErrors()
    class SilentError : CommonErrors()
}
