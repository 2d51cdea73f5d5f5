/*
 * Sends the app to the setup manager whenever a setup state arrives while another screen is
 * showing. On the setup manager, a back press becomes a SetupActions.Back dispatch to the setup
 * state machine.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController

import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.setup.SetupActions
import com.gallelor.luci.state.setup.SetupState
import com.gallelor.luci.ui.setup.SetupViewModel
import com.gallelor.wayroo.R

import unnamed.ComposeHelpers

class SetupStateHandler(
    private val navController: NavController,
    private val viewModel: SetupViewModel,
    private val onError: ((CommonErrors) -> Unit)?
) : StateNavigationHandler {

    override fun handleState(state: State) {
        // The destination is checked before the state type. On the setup manager every state is
        // ignored, and elsewhere only SetupState instances trigger action_toSetup.
        when (navController.currentDestination?.id) {
            R.id.setupManagerFragment -> {
                /*Do Nothing*/
            }
            else -> when (state) {
                is SetupState -> ComposeHelpers.navigateByAction(R.id.action_toSetup, navController)
            }
        }
    }

    /**
     * This returns true only on the setup manager, after dispatching Back. Any other destination
     * leaves the press to the caller.
     */
    override fun handleBack(): Boolean =  when(navController.currentDestination?.id) {
        R.id.setupManagerFragment -> {
            viewModel.stateMachine.dispatch(
                SetupActions.Back()
            )
            true
        }
        else -> false
    }
}
