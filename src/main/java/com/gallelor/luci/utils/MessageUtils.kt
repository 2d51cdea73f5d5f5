/*
 * Builds and shows Material alert dialogs on MainActivity for unsaved changes, connection failure,
 * a generic error and support-contact errors. Each function configures a
 * MaterialAlertDialogBuilder and shows it at once. showErrorDialog assembles its message from the
 * store's tenant support settings and the error's own fields. It routes both the OK button and
 * cancel to the error's onDismiss callback.
 */
package com.gallelor.luci.utils

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.models.store.StoreInfo
import com.gallelor.luci.model.CommonErrors
import com.gallelor.wayroo.R

/**
 * The negative button carries the continue label and the positive button the cancel label.
 * Cancelling the dialog also counts as continuing, so onContinue runs.
 */
fun MainActivity.showUnsavedChangesDialog(onCancel: () -> Unit, onContinue: () -> Unit) {
    MaterialAlertDialogBuilder(this)
        .apply {
            setTitle(R.string.unsaved_changes_dialog_title)
            setMessage(R.string.unsaved_changes_dialog_body)
            setCancelable(true)
            setNegativeButton(R.string.unsaved_changes_continue) { _: DialogInterface, _: Int -> onContinue() }
            setPositiveButton(R.string.unsaved_changes_cancel) { _: DialogInterface, _: Int -> onCancel() }
            setOnCancelListener { onContinue() }
        }.show()
}

fun MainActivity.showConnectionFailureDialog() {
    MaterialAlertDialogBuilder(this)
        .apply {
            setTitle(R.string.connection_failure_title)
            setMessage(R.string.connection_failure_body)
            setCancelable(true)
            setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        }.show()
}

/**
 * Unlike the connection failure dialog, OK runs callback instead of dismissing explicitly, and
 * cancelling does not run callback.
 */
fun showGenericErrorDialog(activity: MainActivity, callback: () -> Unit) {
    MaterialAlertDialogBuilder(activity)
        .apply {
            setTitle(R.string.generic_error_title)
            setMessage(R.string.generic_error_body)
            setCancelable(true)
            setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> callback() }
        }.show()
}

fun showErrorDialog(activity: MainActivity, error: CommonErrors, info: StoreInfo) {
    with(info.tenant.supportSettings) {
        val bodyText = activity.getString(R.string.support_error_body)
        // Stays null when the error's onDismiss is null, in which case OK only dismisses and
        // cancel does nothing extra.
        var onDismiss: (() -> Unit)? = null
        val message = activity.run {
            var text = ""

            // Any other error type returns from showErrorDialog itself, not just from run, so no
            // dialog is shown.
            when (error) {
                is CommonErrors.PaymentProcessorError -> {
                    onDismiss = error.onDismiss
                    // Phone and hours are optional here: with no phone the text is the body plus
                    // the email line, and without hours no blank-line section is added.
                    text = bodyText + " " +
                            getString(R.string.support_error_email, paymentSupportEmailAddress) +
                            (paymentSupportPhoneNumber?.let { number ->
                        " " + getString(
                            R.string.support_error_or,
                            getString(R.string.support_error_phone, number)
                        )
                    } ?: "") + (paymentSupportHours?.let { hours ->
                        "\n\n" + getString(R.string.support_error_hours, hours)
                    } ?: "")

                    error.reference?.let {
                        text += "\n\n" + getString(R.string.error_body_trace_id, it)
                    }
                    error.detail?.let {
                        text += "\n\n" + getString(R.string.error_body_timestamp, it)
                    }
                }
                is CommonErrors.SupportError -> {
                    onDismiss = error.onDismiss
                    // Here phone and hours are always included, and a period ends the contact
                    // sentence before the hours paragraph.
                    text = bodyText + " " +
                            getString(R.string.support_error_email, supportEmailAddress) + " " +
                            getString(
                                R.string.support_error_or,
                                getString(R.string.support_error_phone, supportPhoneNumber)
                            ) + ".\n\n" +
                            getString(R.string.support_error_hours, supportHours)

                    error.reference?.let {
                        text += "\n\n" + getString(R.string.error_body_trace_id, it)
                    }
                    error.detail?.let {
                        text += "\n\n" + getString(R.string.error_body_timestamp, it)
                    }
                }
                else -> return
            }

            // The store ID is always the last paragraph, after any trace ID and timestamp.
            text += "\n\n" + getString(R.string.error_body_store_id, info.storeId)
            text
        }

        MaterialAlertDialogBuilder(activity)
            .apply {
                setTitle(R.string.generic_error_title)
                setMessage(message)
                setCancelable(true)
                // When onDismiss is set, it is called in place of the explicit dismiss.
                setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int -> onDismiss?.let { it() } ?: dialog.dismiss() }
                setOnCancelListener { onDismiss?.let { it() } }
            }.show()
    }
}
