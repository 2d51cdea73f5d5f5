/*
 * Shows the returns list and its receipt as ReturnState changes. A loaded state opens the returns
 * list from any other screen, and a receipt state pushes the receipt only from that list.
 * handleBack consumes the press on both screens, and each dispatches its own action instead of
 * navigating.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.returns.ReturnState
import com.gallelor.luci.state.returns.ReturnsActions
import com.gallelor.luci.ui.returns.ReturnsViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

class ReturnsStateHandler(
    val navController: NavController,
    val viewModel: ReturnsViewModel,
    val onError: (CommonErrors.SimpleError) -> Unit
) : StateNavigationHandler {

    override fun handleState(state: State) {
        val currentFragmentId = navController.currentDestination?.id

        when (state) {
            is ReturnState.Loaded -> {
                // If the list is already current, nothing happens. Otherwise the action is taken
                // even from a null destination.
                when (currentFragmentId) {
                    R.id.returnsFragment -> {}
                    else -> navigateByAction(
                        R.id.action_toReturns,
                        navController,
                    )
                }
            }

            is ReturnState.Receipt -> {
                when (currentFragmentId) {
                    R.id.returnsFragment -> navigateByAction(
                        R.id.action_returnsFragment_to_returnReceiptFragment,
                        navController,
                    )
                }
            }
        }
    }

    override fun handleBack(): Boolean {
        val currentFragmentId = navController.currentDestination?.id

        when (currentFragmentId) {
            R.id.returnsFragment -> viewModel.stateMachine.dispatch(ReturnsActions.Back())
            // Back on the receipt screen dispatches AcceptReceipt rather than a Back action.
            R.id.returnReceiptFragment -> viewModel.stateMachine.dispatch(ReturnsActions.AcceptReceipt())
        }

        return when (currentFragmentId) {
            R.id.returnsFragment, R.id.returnReceiptFragment -> true
            else -> false
        }
    }
}
