/*
 * Moves the graph through order creation: picking or creating a customer, building the order,
 * searching inventory and opening checkout. handleState pairs each creation state, and any
 * checkout state as one group, with the current destination, then fires a graph action or pops
 * back. Pairs with no branch do nothing. handleBack sends Back to the main view model's state
 * machine only on the order editor and customer selection.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.creation.OrderCreationState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers

/**
 * Takes the main view model, not the checkout one, because its Back actions go to the main view
 * model's state machine.
 */
class OrderCreationStateHandler(
    val navController: NavController,
    val viewModel: MainViewModel,
    val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {

    /**
     * Unlisted destinations, or a null current destination, leave the graph unchanged for every
     * state.
     */
    override fun handleState(state: State) {
        when (state) {
            is OrderCreationState.BuildOrderState -> {
                // The order editor is pushed from the customer screens and restored by popping
                // from inventory search, barcode scanning or checkout selection.
                when (navController.currentDestination?.id) {
                    R.id.customerSelectionFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_customerSelectionFragment_to_editOrderFragment,
                            navController)
                    }
                    R.id.customerCreationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_customerCreationFragment_to_editOrderFragment,
                            navController)
                    }
                    R.id.inventorySearchFragment,
                    R.id.barcodeScanningFragment,
                    R.id.checkoutSelectionFragment -> {
                        navController.popBackStack()
                    }
                    R.id.customersListFragment,
                    R.id.customerDetailFragment -> {
                        // One action id serves both the customer list and customer detail, so it
                        // must be valid from each of those destinations.
                        ComposeHelpers.navigateByAction(R.id.action_toEditOrderFragment,
                            navController)
                    }
                }
            }
            is OrderCreationState.CreateCustomerState -> {
                when (navController.currentDestination?.id) {
                    R.id.customerSelectionFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_customerSelectionFragment_to_customerCreationFragment,
                            navController)
                    }
                }
            }
            is OrderCreationState.LoadingItemsState -> {
                when (navController.currentDestination?.id) {
                    R.id.editOrderFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_editOrderFragment_to_inventorySearchFragment,
                            navController)
                    }
                }
            }
            is OrderCreationState.LoadingCustomersState -> {
                when (navController.currentDestination?.id) {
                    R.id.ordersFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_ordersFragment_to_customerSelectionFragment,
                            navController)
                    }
                    R.id.editOrderFragment -> {
                        navController.popBackStack()
                    }
                }
            }
            is OrderCheckoutState -> {
                // Matches every OrderCheckoutState subtype, but it only opens checkout selection
                // from the editor or order detail. Later checkout steps have no branch here.
                when (navController.currentDestination?.id) {
                    R.id.editOrderFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_editOrderFragment_to_checkoutSelectionFragment_,
                            navController)
                    }
                    R.id.orderDetailFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderDetailFragment_to_checkoutSelectionFragment,
                            navController)
                    }
                }
            }

            is OrderCreationState.SelectCustomerState -> {
                // Returning to customer selection is always a pop, whether from customer creation,
                // order detail or the editor.
                when (navController.currentDestination?.id) {
                    R.id.customerCreationFragment,
                    R.id.orderDetailFragment,
                    R.id.editOrderFragment -> {
                        navController.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Back is intercepted only on the order editor (while an order is built) and customer selection,
     * both of which send Back. Every other destination returns false, so default back handling applies.
     */
    override fun handleBack(): Boolean {
        val canHandle: Boolean
        when(navController.currentDestination?.id) {
            R.id.editOrderFragment -> {
                // A saved order being edited is the orders' state: the orders handler takes its back.
                canHandle = viewModel.stateMachine.state.value is OrderCreationState
                // The state is read once, at the moment of the press. When it is not a creation
                // state, nothing is dispatched and false is returned.
                if (canHandle) viewModel.stateMachine.dispatch(OrderCreationActions.Back())
            }
            R.id.customerSelectionFragment -> {
                // Customer selection always takes Back here, whatever the machine's state, unlike
                // the editor's check above.
                viewModel.stateMachine.dispatch(OrderCreationActions.Back())
                canHandle = true
            }
            else -> {
                canHandle = false
            }
        }
        return canHandle
    }

}
