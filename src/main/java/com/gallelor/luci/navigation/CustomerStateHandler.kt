/*
 * Turns each customer-flow state into a navigation step chosen by which fragment is current, so
 * the same state can move forward from one screen and pop back from another. Any pair of state and
 * destination that is not listed causes no navigation. For back presses on the creation, details
 * and history screens, handleBack does not navigate itself. Instead it dispatches cancel, unselect
 * or dismiss actions to the customers state machine and reports the press as handled.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.customers.CustomersActions
import com.gallelor.luci.state.customers.CustomersState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.customers.CustomersViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

/**
 * State navigation handler for customer management functionality.
 * Manages customer list, details, creation, editing, and order history navigation.
 */
class CustomerStateHandler(
    private val navController: NavController,
    private val viewModel: CustomersViewModel,
    private val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {
    
    override fun handleState(state: State) {
        when (state) {
            // Customer states
            is CustomersState.CustomerDetailsState -> {
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    // From an order detail the details screen is reached by a global action, while
                    // the list uses its own fragment-to-fragment action.
                    R.id.orderDetailFragment -> navigateByAction(
                        R.id.action_toCustomerDetails,
                        navController
                    )

                    R.id.customersListFragment -> navigateByAction(
                        R.id.action_customersListFragment_to_customerDetailFragment,
                        navController
                    )

                    // When the details state arrives on the creation, order edit or history
                    // screen, one entry is popped instead of pushing another details screen.
                    R.id.editOrderFragment,
                    R.id.fullCustomerCreationFragment,
                    R.id.customerHistoryFragment -> navController.popBackStack()
                }
            }
            
            is CustomersState.CustomersLoadedState -> {
                // A loaded list pops the details, creation or order-edit screen off the stack; on
                // any other screen, including the list itself, nothing happens.
                val currentDestination = navController.currentDestination?.id
                when(currentDestination) {
                    R.id.customerDetailFragment,
                    R.id.fullCustomerCreationFragment,
                    R.id.editOrderFragment -> navController.popBackStack()
                }
            }
            
            is CustomersState.CustomerCreationState -> {
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    R.id.customersListFragment -> {
                        navigateByAction(R.id.action_customersListFragment_to_fullCustomerCreationFragment, navController)
                    }
                }
            }
            
            is CustomersState.LoadingCustomersState -> {
                // Example: on customer details this pops one entry; on the list it does nothing;
                // on any other screen, such as inventory, it navigates to the customers list
                // through the global action.
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    R.id.customerDetailFragment -> navController.popBackStack()

                    // Avoid navigating to customers if already at customers list
                    R.id.customersListFragment -> Unit

                    else -> navigateByAction(R.id.action_toCustomers, navController)
                }
            }
            
            is CustomersState.CustomerEditState -> {
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    // Editing reuses the full creation fragment, and this state navigates there
                    // only from the details screen.
                    R.id.customerDetailFragment -> {
                        navigateByAction(
                            R.id.action_customerDetailFragment_to_fullCustomerCreationFragment,
                            navController
                        )
                    }
                }
            }
            
            is CustomersState.LoadingCustomerHistoryState -> {
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    // History opens only from the details screen; the state causes no navigation
                    // anywhere else.
                    R.id.customerDetailFragment -> {
                        navigateByAction(
                            R.id.action_customerDetailFragment_to_customerHistoryFragment,
                            navController
                        )
                    }
                }
            }
            
            is CustomersState.CustomerHistoryState -> {
                val currentDestination = navController.currentDestination?.id
                when (currentDestination) {
                    // A history state that arrives while an order detail is shown pops that order
                    // detail off the stack.
                    R.id.orderDetailFragment -> {
                        navController.popBackStack()
                    }
                }
            }
            
            else -> {
                // No navigation needed for other customer states
            }
        }
    }
    
    override fun handleBack(): Boolean {
        return when (navController.currentDestination?.id) {
            R.id.fullCustomerCreationFragment -> {
                // The same fragment serves both creation and editing, so both cancel actions are
                // dispatched whichever mode is active.
                viewModel.stateMachine.dispatch(CustomersActions.CancelCreation())
                viewModel.stateMachine.dispatch(CustomersActions.CancelCustomerEdit())
                true
            }

            R.id.customerDetailFragment -> {
                viewModel.stateMachine.dispatch(CustomersActions.Unselect())
                true
            }
            
            R.id.customerHistoryFragment -> {
                viewModel.stateMachine.dispatch(CustomersActions.DismissOrderHistory())
                true
            }
            
            else -> false
        }
    }
}
