package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.barcode.BarcodeActions
import com.gallelor.luci.state.barcode.BarcodeState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.barcode.BarcodeViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

/**
 * State navigation handler for barcode scanning functionality.
 * Manages barcode scanning navigation based on barcode state events.
 */
class BarcodeStateHandler(
    private val navController: NavController,
    private val viewModel: BarcodeViewModel,
    private val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {
    
    override fun handleState(state: State) {
        when (state) {
            // Barcode scanning states
            is BarcodeState.BarcodeScanningState -> {
                val currentDestination = navController.currentDestination?.id
                // Guards against stacking a second scanner screen when the scanning state is
                // emitted again.
                if (currentDestination != R.id.barcodeScanningFragment) {
                    navigateByAction(R.id.action_toBarcodeScanning, navController)
                }
            }
            
            else -> {
                // No navigation needed for other barcode states
            }
        }
    }
    
    override fun handleBack(): Boolean {
        // Back is consumed only on the scanner screen, where the state machine decides what comes
        // next; elsewhere it falls through to other handlers.
        return when (navController.currentDestination?.id) {
            R.id.barcodeScanningFragment -> {
                // Handle back from barcode scanning fragment
                viewModel.stateMachine.dispatch(BarcodeActions.Back)
                true
            }
            else -> false
        }
    }
}
