/*
 * Drives the sales-tax report screens from ReportsState. A loaded-taxes state shows the main tax
 * screen: it pops back from the monthly view, leaves the main screen alone, and opens reports from
 * anywhere else. A selected month opens the monthly view only from the main screen. handleBack
 * dispatches ReportsActions.Back on the monthly view and consumes the press only there.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.reports.ReportsActions
import com.gallelor.luci.state.reports.ReportsState
import com.gallelor.luci.ui.reports.ReportsViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

class ReportsStateHandler(
    val navController: NavController,
    val viewModel: ReportsViewModel,
    val onError: (CommonErrors.SimpleError) -> Unit
) : StateNavigationHandler {

    override fun handleState(state: State) {
        val currentFragmentId = navController.currentDestination?.id

        when (state) {
            is ReportsState.TaxesLoadedState -> {
                when (currentFragmentId) {
                    // Coming back from the monthly view, the popped entry is assumed to sit
                    // directly above the main tax screen, so this pops one entry.
                    R.id.monthlySalesTaxFragment -> {
                        navController.popBackStack()
                    }

                    R.id.mainSalesTaxFragment -> {}
                    else -> navigateByAction(
                        R.id.action_toReports,
                        navController
                    )
                }
            }

            is ReportsState.SelectedTaxMonthState -> {
                // Every screen except the main tax screen ignores this state, including the
                // monthly view itself.
                when (currentFragmentId) {
                    R.id.mainSalesTaxFragment -> {
                        navigateByAction(
                            R.id.action_mainSalesTaxFragment_to_monthlySalesTaxFragment,
                            navController
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Only dispatches Back. Leaving the monthly screen happens when a TaxesLoadedState reaches
     * handleState while that screen is current.
     */
    override fun handleBack(): Boolean {
        val currentFragmentId = navController.currentDestination?.id
        when (currentFragmentId) {
            R.id.monthlySalesTaxFragment -> {
                viewModel.stateMachine.dispatch(ReportsActions.Back())
            }
        }
        return when (currentFragmentId) {
            R.id.monthlySalesTaxFragment -> true
            else -> false
        }
    }
}
