/*
 * Reacts to each state emitted by the state machine. Every state is first handed to the navigation
 * manager, then matched against a few types to update icons or the action bar, show a dialog or
 * open a browser tab. Dialog buttons and cancels dispatch global actions back to the same state
 * machine, which closes the loop between UI and state. States that match no branch get only the
 * navigation dispatch.
 */
package com.gallelor.luci

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.inventory.InventoryState
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.wayroo.R

class StateChangeHandler(private val activity: MainActivity) : (State) -> Unit {
    override fun invoke(it: State) {
        // Runs before the type checks, so navigation sees every state, including those that also
        // show a dialog.
        activity.navigationManager.dispatchState(it)
        when (it) {

            is WholesaleState -> activity.setIconsBasedOnWholesaleState(it)

            is InventoryState -> activity.updateActionBarForInventoryState(it)

            /**
             * Global state
             */
            is GlobalState.RequestProPayState ->
                with(activity) {
                    // Sign up dispatches AcceptProPayRequest. The cancel button and cancelling the
                    // dialog both dispatch CancelProPayRequest.
                    val positiveListener =
                        { stateMachine.dispatch(GlobalActions.AcceptProPayRequest) }
                    val negativeListener =
                        { stateMachine.dispatch(GlobalActions.CancelProPayRequest) }

                    with(MaterialAlertDialogBuilder(activity)) {
                        setTitle(getString(R.string.propay_account_required_title))
                        setMessage(getString(R.string.propay_account_required_body))
                        setCancelable(true)
                        setNegativeButton(R.string.cancel) { _, _ ->
                            negativeListener.invoke()
                        }
                        setPositiveButton(R.string.sign_up) { _, _ ->
                            positiveListener.invoke()
                        }
                        setOnCancelListener { negativeListener.invoke() }
                        show()
                    }
                }

            is GlobalState.DisplayResetPasswordNotification ->
                with(activity) {
                    // The OK button and cancelling the dialog both dispatch DismissDialog.
                    val positiveListener = { stateMachine.dispatch(GlobalActions.DismissDialog) }

                    with(MaterialAlertDialogBuilder(activity)) {
                        setTitle(R.string.reset_password_title)
                        setMessage(R.string.reset_password_body)
                        setCancelable(true)
                        setNegativeButton(R.string.ok) { _, _ ->
                            positiveListener.invoke()
                        }
                        setOnCancelListener { positiveListener.invoke() }
                        show()
                    }
                }

            is GlobalState.Suspended ->
                with(activity) {
                    // Each step in this chain may be null. Missing contact details fall back to
                    // empty strings so the message resource still gets both arguments.
                    val storeInfo = storeManager.storeInfoLiveData.value
                    val tenant = storeInfo?.tenant
                    val supportSettings = tenant?.supportSettings
                    val supportEmail = supportSettings?.supportEmailAddress ?: ""
                    val supportPhone = supportSettings?.supportPhoneNumber ?: ""
                    // Wired to the cancel button and to dialog cancel, and both dispatch
                    // DismissDialog.
                    val positiveListener = { stateMachine.dispatch(GlobalActions.DismissDialog) }

                    with(MaterialAlertDialogBuilder(activity)) {
                        setTitle(R.string.suspended_message_title)
                        setMessage(getString(R.string.suspended_message_body,
                            supportEmail, supportPhone))
                        setCancelable(true)
                        setNegativeButton(R.string.cancel) { _, _ ->
                            positiveListener.invoke()
                        }
                        setOnCancelListener{ positiveListener.invoke() }
                        show()
                    }
                }

            is GlobalState.VisitingUrl -> {
                val intentBuilder = CustomTabsIntent.Builder()
                val customTabsIntent = intentBuilder.build()
                customTabsIntent.launchUrl(this.activity, Uri.parse(it.url))

                // Return to the action the global state asks for after the visit
                val globalState = activity.stateMachine.state.value
                if (globalState is GlobalState.VisitingUrl)
                    globalState.returnAction?.let { activity.stateMachine.dispatch(it) }
            }

        }
    }
}
