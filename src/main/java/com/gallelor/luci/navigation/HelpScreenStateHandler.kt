/*
 * Navigates to the help screen through a global action whenever any help screen state is received.
 * It does not check the current destination first, and it never consumes back presses.
 */
package com.gallelor.luci.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.help.HelpScreenState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.help.HelpScreenViewModel
import com.gallelor.wayroo.R

class HelpScreenStateHandler(
    private val navController: NavController,
    viewModel: HelpScreenViewModel,
    private val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {
    override fun handleState(state: State) {
        when(state) {
            is HelpScreenState -> {
                // ActionOnlyNavDirections wraps only the action id and passes no arguments.
                val actionOnlyNavDirections = ActionOnlyNavDirections(
                    R.id.action_toHelpScreen
                )
                navController.navigate(actionOnlyNavDirections)
            }
        }
    }

    override fun handleBack(): Boolean {
        return false
    }
}
