/*
 * Turns each settings state emitted by the settings state machine into a navigation step. The step
 * depends on the NavController's current destination id, so the same state can push a screen, pop
 * one entry, do nothing, or jump through a deep link depending on where the user is. handleState
 * reacts to states, and handleBack turns a back press into a SettingsActions.Back dispatch on the
 * view model's state machine. A back press therefore changes the back stack only indirectly,
 * through whatever state the machine emits next. Neither method keeps state of its own: each call
 * reads the current destination fresh.
 */
package com.gallelor.luci.navigation

import androidx.core.net.toUri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.settings.SettingsActions
import com.gallelor.luci.state.settings.SettingsState
import com.gallelor.luci.ui.settings.SettingsViewModel
import com.gallelor.wayroo.R

import unnamed.ComposeHelpers

class SettingsStateHandler(
    private val navController: NavController,
    private val viewModel: SettingsViewModel,
    private val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {

    /**
     * Most branches act only from one known origin screen. If the same state arrives again once
     * its target is on top, no branch matches and nothing happens.
     */
    override fun handleState(state: State) {
        // This is read once before branching. A null id matches no id branch, so only branches
        // with an else clause (Loaded, free shipping, Facebook, reports, manage funds) still
        // navigate.
        val currentDestination = navController.currentDestination?.id
        when (state) {
            is SettingsState.ChangeAccountSettings -> {
                // For example, ChangeAccountSettings on settingsFragment pushes account info. The
                // same state arriving on account info runs nothing, so it is not pushed twice.
                when (currentDestination) {
                    R.id.settingsFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_settingsFragment_to_accountInfoSettingsFragment, navController)
                    }
                }
            }
            is SettingsState.Loaded -> {
                // Loaded means the user is back at the settings root. From any listed sub-screen,
                // popBackStack removes only the top entry, so it goes back exactly one level.
                when (currentDestination) {
                    R.id.policiesFragment, R.id.proPayBankAccountInformationFragment,
                    R.id.proPayBankAccountSettingsFragment, R.id.proPayCardManagementSettingsFragment,
                    R.id.accountInfoSettingsFragment, R.id.socialLinksSettingsFragment,
                    R.id.shippingSettingsFragment, R.id.shippingEasySettingsFragment,
                    R.id.myStorySettingsFragment, R.id.replyToBuySettingsFragment,
                    R.id.proPayWebView, R.id.proPayCardPurchaseFragment, R.id.passwordResetFragment,
                    R.id.proPayManagerFragment -> {
                        navController.popBackStack()
                    }
                    // The settings root is already on top, and navigating again would stack a
                    // second copy.
                    R.id.settingsFragment -> {
                        /* Do nothing */
                    }
                    else -> {
                        // Reset to the main graph, then open settings from there
                        navController.setGraph(navController.navInflater.inflate(R.navigation.main_nav), null)
                        // This must follow setGraph. setGraph replaces the back stack with
                        // main_nav's start destination, and action_toSettings is then resolved
                        // from that fresh graph.
                        navController.navigate(ActionOnlyNavDirections(R.id.action_toSettings))
                    }
                }
            }
            is SettingsState.ResetPassword -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_settingsPasswordResetFragment, navController
                    )
                }
            }
            is SettingsState.ProPayPurchaseCardState -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_proPayCardPurchaseFragment, navController
                    )
                }
            }
            is SettingsState.ChangePolicySettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_policiesFragment, navController
                    )
                }
            }
            is SettingsState.ChangeInventorySettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_inventorySettingsFragment, navController
                    )
                }
            }
            is SettingsState.ChangeInvoiceSettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_invoiceSettingsFragment, navController
                    )
                }
            }
            is SettingsState.ChangeTimeZoneSettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_timeZoneSettingsFragment, navController
                    )
                }
            }
            is SettingsState.ChangeSocialLinksSettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_socialLinksSettingsFragment, navController
                    )
                }
            }
            is SettingsState.ChangeFreeShippingSettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_shippingSettingsFragment, navController
                    )
                    // Here the same state means leaving the order pick-up screen, so one entry is
                    // popped rather than pushing shipping settings again.
                    R.id.orderPickUpSettingsFragment -> navController.popBackStack()
                    // Shipping settings is already showing, so nothing runs. From any other
                    // screen, the deep link reaches it without a direct action, and
                    // NavController.navigate throws IllegalArgumentException if no destination in
                    // the graph declares that URI.
                    R.id.shippingSettingsFragment -> {
                    }
                    else -> navController.navigate(
                        NavDeepLinkRequest.Builder.fromUri("com.gallelor.luci://shippingRulesSettings".toUri()).build()
                    )
                }
            }
            is SettingsState.ChangeLocalPickUpSettings -> {
                when (currentDestination) {
                    R.id.shippingSettingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_shippingSettingsFragment_to_orderPickUpFragment, navController
                    )
                }
            }
            is SettingsState.ShippingEasySignup, is SettingsState.ShippingEasyAccountStatus,
            is SettingsState.ShippingEasyDeactivated -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_shippingEasySettingsFragment, navController
                    )
                }
            }
            is SettingsState.ChangeMyStorySettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_myStorySettingsFragment, navController
                    )
                }
            }
            is SettingsState.ChangeFacebookSettings -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_facebookSettingsFragment, navController
                    )
                    // Reply-to-buy settings is already on top, so nothing runs. From any screen
                    // other than the settings root, the deep link below is used.
                    R.id.replyToBuySettingsFragment -> {
                    }
                    else -> navController.navigate(
                        NavDeepLinkRequest.Builder.fromUri("com.gallelor.luci://replyToBuySettings".toUri()).build()
                    )
                }
            }
            is SettingsState.ProPayReportsSelectionState -> {
                when (currentDestination) {
                    // Coming back from the report or the web view pops one entry. The reports
                    // screen itself is a no-op. Everywhere else, the deep link opens reports.
                    R.id.revenueAndProfitReportFragment, R.id.proPayWebView -> navController.popBackStack()
                    R.id.proPayReportsFragment -> { /*do nothing*/
                    }
                    else -> navController.navigate(
                        NavDeepLinkRequest.Builder.fromUri("com.gallelor.luci://reportsFragment".toUri()).build()
                    )
                }
            }
            is SettingsState.LoadingRevenueAndProfitState, is SettingsState.RevenueAndProfitState -> {
                // The loading and loaded states share one route. Once the report screen is
                // showing, neither matches a branch, so moving from loading to loaded does not
                // push the report again.
                when (currentDestination) {
                    // Leaving the help screen pops back to the report, while the reports list
                    // pushes the report.
                    R.id.revenueAndProfitHelpFragment -> navController.popBackStack()
                    R.id.proPayReportsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_proPayReportsFragment_to_revenueAndProfitReportFragment, navController
                    )
                }
            }
            is SettingsState.RevenueAndProfitHelpState -> {
                when (currentDestination) {
                    // The help screen opens only from the report screen. Anywhere else the state
                    // changes no destination.
                    R.id.revenueAndProfitReportFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_revenueAndProfitReportFragment_to_revenueAndProfitHelpFragment, navController
                    )
                }
            }
            is SettingsState.ProPayManageFundsState -> {
                when (currentDestination) {
                    // The web view was opened from manage funds (see the LoadedProPayWebViewState
                    // branch), so popping returns there. On manage funds itself nothing runs.
                    // Elsewhere the deep link is used.
                    R.id.proPayWebView -> navController.popBackStack()
                    R.id.proPayManageFundsSettingsFragment -> {
                    }
                    else -> navController.navigate(
                        NavDeepLinkRequest.Builder.fromUri("com.gallelor.luci://manageFundsFragment".toUri()).build()
                    )
                }
            }
            is SettingsState.ProPayCardManagementState -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_proPayCardManagementSettingsFragment, navController
                    )
                    // A card management state arriving while the web view is on top means the web
                    // flow ended, so one entry is popped.
                    R.id.proPayWebView -> navController.popBackStack()
                }
            }
            is SettingsState.ProPayBankAccountManagementState -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_proPayBankAccountSettingsFragment, navController
                    )
                    // This mirrors the card branch: from the web view, one entry is popped back to
                    // bank account settings.
                    R.id.proPayWebView -> navController.popBackStack()
                }
            }
            is SettingsState.UploadDocumentsState -> {
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_proPayDocumentUploadFragment, navController
                    )
                }
            }
            is SettingsState.LoadingProPayWebViewState, is SettingsState.LoadedProPayWebViewState -> {
                // Six origin screens each have their own action into the web view. When the loaded
                // state follows the loading one, the web view is already current, matches no
                // branch, and is not pushed twice.
                when (currentDestination) {
                    R.id.settingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_settingsFragment_to_proPayWebView, navController
                    )
                    R.id.proPayManageFundsSettingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_proPayManageFundsSettingsFragment_to_proPayWebView, navController
                    )
                    R.id.proPayBankAccountInformationFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_proPayBankAccountInformationFragment_to_proPayWebView, navController
                    )
                    R.id.proPayBankAccountSettingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_proPayBankAccountSettingsFragment_to_proPayWebView, navController
                    )
                    R.id.proPayCardManagementSettingsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_proPayCardManagementSettingsFragment_to_proPayWebView, navController
                    )
                    R.id.proPayReportsFragment -> ComposeHelpers.navigateByAction(
                        R.id.action_proPayReportsFragment_to_proPayWebView, navController
                    )
                }
            }
        }
    }

    /**
     * Returns true when the press was handled here by dispatching to the state machine. It returns
     * false for the settings root and for any unlisted destination, leaving the press to the
     * caller.
     */
    override fun handleBack(): Boolean = when(navController.currentDestination?.id) {
        R.id.settingsFragment -> false

        R.id.policiesFragment,
        R.id.inventorySettingsFragment,
        R.id.timeZoneSettingsFragment,
        R.id.proPayCardManagementSettingsFragment,
        R.id.proPayCardPurchaseFragment,
        R.id.proPayBankAccountInformationFragment,
        R.id.proPayBankAccountSettingsFragment,
        R.id.socialLinksSettingsFragment,
        R.id.shippingSettingsFragment,
        R.id.orderPickUpSettingsFragment,
        R.id.myStorySettingsFragment,
        R.id.proPayDocumentUploadFragment,
        R.id.replyToBuySettingsFragment,
        R.id.proPayWebView,
        R.id.shippingEasySettingsFragment,
        R.id.revenueAndProfitReportFragment,
        R.id.revenueAndProfitHelpFragment,
        R.id.accountInfoSettingsFragment,
        R.id.settingsPasswordResetFragment,
        R.id.passwordResetFragment -> {
            // No popBackStack happens here. The Back action makes the machine emit a new state,
            // and handleState turns that state into the actual navigation.
            viewModel.stateMachine.dispatch(
                SettingsActions.Back()
            )
            // The press is consumed even though the back stack only changes later, through the
            // emitted state.
            true
        }
        // The invoice screen may hold unsaved edits, so leaving it can first require confirmation.
        R.id.invoiceSettingsFragment -> {
            val currentState = viewModel.state.value
            // hasChanges is read only when the current state is ChangeInvoiceSettings. Any other
            // state skips the dialog and dispatches Back at once.
            if (currentState is SettingsState.ChangeInvoiceSettings && currentState.hasChanges) {
                // The dialog uses the NavController's context, which ties it to the hosting
                // screen.
                MaterialAlertDialogBuilder(navController.context).apply {
                    setTitle(R.string.unsaved_changes_dialog_title)
                    setMessage(R.string.unsaved_changes_dialog_body)
                    setCancelable(true)
                    // The positive button only dismisses the dialog, so the user stays on the
                    // invoice screen with the edits intact. Only the negative button dispatches
                    // Back and leaves.
                    setPositiveButton(R.string.unsaved_changes_continue) { _, _ -> }
                    setNegativeButton(R.string.unsaved_changes_cancel) { _, _ ->
                        viewModel.stateMachine.dispatch(
                            SettingsActions.Back()
                        )
                    }
                    // Cancelling by tapping outside or pressing back again behaves like the
                    // positive button: the dialog closes and nothing is dispatched.
                    setOnCancelListener { }
                    show()
                }
            } else {
                viewModel.stateMachine.dispatch(
                    SettingsActions.Back()
                )
            }
            // This returns true whether or not the dialog was shown, so the press is never handled
            // a second time elsewhere.
            true
        }
        else -> false
    }
}
