/*
 * Turns a flow of ProPay sign-up states into the matching screen, one screen per state type. Each
 * screen gets the current state plus callbacks bound to ProPayViewModel, so user actions go back
 * to the view model, which is expected to emit the next state into the flow and so trigger a
 * recomposition that picks the new screen. Logout is the one action sent to AuthViewModel instead.
 */
package com.gallelor.luci.ui.propay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.gallelor.luci.compose.components.FullPageLoadingIndicator
import com.gallelor.luci.compose.components.InvalidPage
import com.gallelor.luci.state.propay.ProPayState
import com.gallelor.luci.ui.login.AuthViewModel
import kotlinx.coroutines.flow.Flow

/**
 * The flow is collected for as long as this composable stays in composition, and skipDisclaimer
 * only affects the disclaimer step.
 */
@Composable
fun ProPayStateRouter(
    state: Flow<ProPayState>,
    skipDisclaimer: Boolean,
    viewModel: ProPayViewModel,
    authViewModel: AuthViewModel
) {

    // Each emission recomposes this function and re-runs the branch selection below.
    val currentState = state.collectAsState(initial = null).value

    // Anything unrecognised, including no state yet, shows the invalid page
    when (currentState) {
        is ProPayState.DisclaimerState -> {
            // Inverted so that skipDisclaimer set to true passes false to DisclaimerScreen.
            val showDisclaimer = !skipDisclaimer

            DisclaimerScreen(currentState, showDisclaimer, viewModel::startSignUp, authViewModel::logout)
        }

        is ProPayState.ApplicationPendingState -> ApplicationPendingScreen(currentState)
        is ProPayState.LoadingAboutMeState -> FullPageLoadingIndicator()

        is ProPayState.AboutMeState -> {
            // The four form steps from About Me to Bank Account share the same update and back
            // callbacks and differ only in their completion callback.
            val setProPayInformation = viewModel::setProPayInformation
            val back = viewModel::back

            AboutMeScreen(currentState, setProPayInformation, viewModel::completeAboutMe, back)
        }

        is ProPayState.OwnershipSetState -> {
            val setProPayInformation = viewModel::setProPayInformation
            val back = viewModel::back

            OwnershipScreen(currentState, setProPayInformation, viewModel::completeOwnershipInformation, back)
        }

        is ProPayState.BusinessInformationState -> {
            val setProPayInformation = viewModel::setProPayInformation
            val back = viewModel::back

            BusinessInfoScreen(currentState, setProPayInformation, viewModel::completeBusinessInformation, back)
        }

        is ProPayState.BankAccountState -> {
            val setProPayInformation = viewModel::setProPayInformation
            val back = viewModel::back

            BankAccountScreen(currentState, setProPayInformation, viewModel::completeBankAccountInformation, back)
        }

        is ProPayState.EstimatedSalesState -> {
            val setProPayInformation = viewModel::setProPayInformation
            val back = viewModel::back

            // The continue callback reads the view model's state when it is invoked, not the
            // currentState captured here; if that state is no longer an EstimatedSalesState, the
            // cast yields null and startFeesTermsConditions is not called.
            EstimatedSalesScreen(
                currentState,
                setProPayInformation,
                // The estimate just set is in the state the view model now holds.
                { (viewModel.state.value as? ProPayState.EstimatedSalesState)?.let(viewModel::startFeesTermsConditions) },
                back
            )
        }

        is ProPayState.SignUpFeesTermsConditionsState -> {
            val back = viewModel::back

            SignUpFeesTermsConditionsScreen(
                currentState,
                viewModel::acceptTerms,
                back
            )
        }

        is ProPayState.CreditCardReaderChoiceState -> {
            val back = viewModel::back

            CardReaderChoiceScreen(
                currentState,
                viewModel::setPurchaseReader,
                viewModel::continueToApplicationPurchase,
                back
            )
        }

        is ProPayState.ApplicationCheckoutState -> {
            val back = viewModel::back

            ApplicationCheckoutScreen(
                currentState,
                viewModel::setBillingAddress,
                viewModel::setBillingSameAsShipping,
                { viewModel.startPaymentRequestForm() },
                back
            )
        }

        is ProPayState.FinalizeApplicationCheckoutState -> {
            // Unlike the earlier steps, no back callback is passed here, and the token from the
            // screen goes straight to finishProPaySetup.
            FinalizeCheckoutScreen(
                currentState,
                { token -> viewModel.finishProPaySetup(token) }
            )
        }

        is ProPayState.CompletionState -> {
            // The completion step receives only the finish callback and no state.
            ProPayCompleteScreen(viewModel::finish)
        }

        else -> InvalidPage()
    }
}
