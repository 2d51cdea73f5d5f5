/*
 * Turns each CommonErrors value into a reaction on the main activity, mostly by building and
 * showing a Material alert dialog. Dialog buttons and cancels call the error's own onDismiss or
 * onAction lambdas, so the caller learns how the user closed the dialog. Store info is read from
 * the activity's store manager when the error arrives, and dialogs that can include it change
 * shape when it is absent. Authentication errors log out instead of showing a dialog, and silent
 * or unmatched errors do nothing.
 */
package com.gallelor.luci

import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.auth.AuthState
import com.gallelor.luci.utils.showConnectionFailureDialog
import com.gallelor.luci.utils.showErrorDialog
import com.gallelor.luci.utils.showGenericErrorDialog
import com.gallelor.wayroo.R

class ErrorHandler(private val activity: MainActivity) : (CommonErrors) -> Unit {
    override fun invoke(it: CommonErrors) {
        when (it) {

            is CommonErrors.SimpleError -> {

                // Read once, synchronously. It is null when store info has not loaded, and then
                // the store id section is left out.
                val storeInfo = activity.storeManager.storeInfoLiveData.value

                // Built up by appending sections separated by blank lines, in a fixed order: body,
                // then footnote, then action label, then store id, each only when it is non-null.
                var dialogBody: String = it.body

                it.footnote?.let {
                    // The footnote is formatted into the trace id resource string.
                    dialogBody = "$dialogBody\n\n" + activity.getString(
                            R.string.error_body_trace_id,
                            it
                    )
                }

                it.actionLabel?.let {
                    // The action label is formatted into the timestamp resource string.
                    dialogBody = "$dialogBody\n\n" + activity.getString(
                            R.string.error_body_timestamp,
                            it
                    )
                }

                storeInfo?.storeId?.let { storeId ->
                    dialogBody = "$dialogBody\n\n" + activity.getString(
                            R.string.error_body_store_id, storeId
                    )
                }

                with(MaterialAlertDialogBuilder(activity)) {
                    setTitle(it.title)
                    setMessage(dialogBody)
                    setCancelable(true)
                    // Dismiss and cancel both run onDismiss, so the caller hears back however the
                    // dialog closes, except through the positive button.
                    setNegativeButton(
                        R.string.dismiss_button
                    ) { _, _ ->
                        it.onDismiss.invoke()
                    }
                    setOnCancelListener { _ ->
                        it.onDismiss.invoke()
                    }

                    // A positive button is added only when there is an action. Its label is the
                    // error's subtitle, or the default positive label when subtitle is null.
                    if(it.onAction != null)
                        setPositiveButton(
                            it.subtitle ?: activity.getString(
                                R.string.default_positive_button
                            )
                        ) { _, _ ->
                            it.onAction?.invoke()
                        }

                    show()
                }
            }

            // a timeout error carries no callback to hand on
            is CommonErrors.RequestTimeoutError -> activity.showConnectionFailureDialog()

            is CommonErrors.AuthenticationError ->
                if (activity.isNotOnLoginScreen() &&
                    activity.authViewModel.mutableState.value is AuthState.AuthenticatedState
                    ) {
                        // Logout runs only when the user is not already on the login screen and
                        // the auth state is authenticated; otherwise the error is ignored.
                        activity.authViewModel.logout()
                }

            is CommonErrors.ServerUnavailableError -> {


                with(MaterialAlertDialogBuilder(activity)) {
                    setTitle(R.string.server_contact_failure_title)
                    setMessage(R.string.server_contact_failure_body)
                    setCancelable(true)
                    // The only button runs onDismiss. Cancelling by back press or an outside tap
                    // does not call it, because no cancel listener is set.
                    setPositiveButton(
                        R.string.ok
                    ) { _, _ ->
                        it.onDismiss.invoke()
                    }
                    show()
                }
            }

            is CommonErrors.SupportError -> {
                with(activity) {
                    // Store info decides the dialog. When it has loaded, the detailed error dialog
                    // is shown; when it is missing, the generic dialog is shown and only receives
                    // onDismiss.
                    storeManager.storeInfoLiveData.value?.let { storeInfo ->
                        showErrorDialog(this, it, storeInfo)
                    } ?: run {
                        showGenericErrorDialog(
                            this,
                            it.onDismiss
                        )
                    }
                }
            }

            is CommonErrors.PaymentProcessorError -> {
                with(activity) {
                    // Handled the same way as SupportError.
                    storeManager.storeInfoLiveData.value?.let { storeInfo ->
                        showErrorDialog(this, it, storeInfo)
                    } ?: run {
                        showGenericErrorDialog(
                            this,
                            it.onDismiss
                        )
                    }
                }
            }

            is CommonErrors.InternetUnavailableError -> activity.showConnectionFailureDialog()

            is CommonErrors.UpgradeRequiredError -> {
                // Send the user to the Play Store to upgrade
                with(MaterialAlertDialogBuilder(activity)) {
                    setTitle(R.string.app_upgrade_required_title)
                    setMessage(R.string.app_upgrade_required_body)
                    // Not cancelable, so back press and outside taps cannot close it. The only
                    // button opens the store listing for this app's package through a market URI.
                    setCancelable(false)
                    setPositiveButton(R.string.go_to_play_store) { _, _ ->
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.packageName)
                            )
                        )
                    }
                    show()
                }
            }

            is CommonErrors.SilentError -> return
            else -> {}
        }
    }
}
