/*
 * Turns app-wide failure states into CommonErrors values and hands them to the onError callback,
 * and also handles a lost session. Every error built here dismisses by dispatching
 * GlobalActions.DismissError to the supplied state machine. Only the unauthenticated state can
 * touch navigation, and back presses are never consumed.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.global.GlobalState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.interfaces.StateMachine
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R

class GlobalStateHandler(
    private val navController: NavController,
    viewModel: MainViewModel,
    private val onError: (CommonErrors) -> Unit,
    private val stateMachine: StateMachine
): StateNavigationHandler {
    /**
     * This is built once and shared by every error, so each dismissal clears the global error
     * through the same state machine.
     */
    private val onDismiss: () -> Unit = {
        stateMachine.dispatch(GlobalActions.DismissError)
    }

    override fun handleState(state: State) {
        when(state){
            // Error states
            is GlobalState.ApiErrorState -> {
                val error = state.error.toCommonErrors(onDismiss)
                onError(error)
            }

            is GlobalState.PaymentProcessorErrorState -> {
                val error = CommonErrors.PaymentProcessorError(onDismiss)
                onError(error)
            }

            is GlobalState.ErrorState -> {
                // The state's own onDismiss becomes the action handler, while dismissing the
                // dialog still goes through the shared global dismissal.
                val commonError = CommonErrors.SimpleError(
                    title = state.title,
                    body = state.message,
                    onAction = state.onDismiss,
                    subtitle = state.subtitle,
                    onDismiss = onDismiss
                )

                onError(commonError)
            }

            is GlobalState.UnauthenticatedState -> {
                // On the password reset screen this state pops that screen instead of raising an
                // error; on any other screen an authentication error is reported.
                val currentDestination =
                    navController.currentDestination?.id == R.id.passwordResetFragment
                if (currentDestination.not()) {
                    val error = CommonErrors.AuthenticationError()
                    onError(error)
                } else {
                    navController.popBackStack()
                }
            }

            else -> { }
        }
    }

    override fun handleBack(): Boolean {
        return false
    }
}
