/*
 * Moves the app to the wholesale manager screen when a wholesale state is dispatched, and turns
 * back presses into a Back action while the wholesale view model holds a Backable state.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController

import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.interfaces.Backable
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.wholesale.WholesaleState
import com.gallelor.luci.ui.wholesale.WholesaleViewModel
import com.gallelor.wayroo.R

import unnamed.ComposeHelpers.navigateByAction

class WholesaleStateHandler(
    private val navController: NavController,
    val viewModel: WholesaleViewModel,
    private val onAction: (CommonErrors) -> Unit,
) : StateNavigationHandler {
    override fun handleState(state: State) {
        val currentNavId = navController.currentDestination?.id
        // Navigates only for a WholesaleState while the wholesale manager is not already current,
        // so repeated wholesale states cause no further navigation; all other states are ignored.
        if (state is WholesaleState && (currentNavId == null || currentNavId != R.id.wholesaleManagerFragment)) {
            navigateByAction(R.id.action_toWholesale, navController)
        }
    }

    /**
     * True means the press was consumed and Back was dispatched; false, including for a null
     * state, leaves the press to the caller.
     */
    override fun handleBack(): Boolean =
        if ((viewModel.state.value as? Backable) != null) {
            viewModel.stateMachine.dispatch(GlobalActions.Back)
            true
        } else {
            false
        }
}
