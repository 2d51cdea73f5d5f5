/*
 * Turns each orders state from the state machine into a navigation move, and turns a back press
 * into state-machine actions. handleState reads the current destination id and picks a move from
 * the pair of state type and screen. Most pairs that are not listed do nothing, but
 * LoadingOrdersState and SelectedOrderState fall back to the main graph. handleBack never
 * navigates itself: it dispatches an action for the current screen on the MainViewModel state
 * machine. It then reports whether it consumed the press.
 */
package com.gallelor.luci.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gallelor.luci.MainNavDirections
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.creation.OrderCreationActions
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.luci.state.orders.OrdersState
import com.gallelor.luci.ui.checkout.CheckoutSelectionFragmentDirections
import com.gallelor.luci.ui.main.MainViewModel
import com.gallelor.luci.ui.orders.OrdersFragmentDirections
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers.navigateByAction

/**
 * Holds the controller that every move goes through, and the view model whose state machine
 * receives back actions and whose current state is read on back from full customer creation.
 */
class OrdersStateHandler(
    val navController: NavController,
    val viewModel: MainViewModel,
    val onError: (CommonErrors.SimpleError) -> Unit
) : StateNavigationHandler {

    override fun handleState(state: State) {
        // The id is null when no destination is set, and a null id matches no listed screen.
        // LoadingOrdersState and SelectedOrderState then take their else branch, while the other
        // states do nothing.
        val currentFragmentId = navController.currentDestination?.id

        when (state) {
            is OrdersState.EditOrderState -> {
                // From order detail this moves forward to the edit screen. From scanning, search
                // or checkout selection it pops one entry instead of pushing, and from any other
                // screen it does nothing.
                when (currentFragmentId) {
                    R.id.orderDetailFragment -> navigateByAction(
                        R.id.action_orderDetailFragment_to_editOrderFragment,
                        navController,
                    )

                    R.id.barcodeScanningFragment -> navController.popBackStack()

                    R.id.inventorySearchFragment -> navController.popBackStack()

                    R.id.checkoutSelectionFragment -> navController.popBackStack()

                }
            }

            is OrdersState.LoadingOrdersState -> {
                when (currentFragmentId) {
                    // Already on the orders list, so the branch is deliberately empty.
                    R.id.ordersFragment -> {
                    }

                    R.id.orderDetailFragment -> {
                        // Uses the action's id but supplies its own options.
                        // setPopUpTo(ordersFragment, inclusive = true, saveState = false) removes
                        // any existing orders entry and everything above it before pushing, so one
                        // orders list remains and the popped state is discarded.
                        val args = ActionOnlyNavDirections(R.id.action_orderDetailFragment_to_ordersFragment)
                        navController.navigate(
                            args.actionId,
                            args.arguments,
                            NavOptions.Builder()
                                .setPopUpTo(R.id.ordersFragment, true, false)
                                .build()
                        )
                    }

                    // Unlike the order detail case, this uses the action's own options with no
                    // extra pop-up rule.
                    R.id.editOrderFragment ->
                        navigateByAction(
                            R.id.action_editOrderFragment_to_ordersFragment,
                            navController,
                        )

                    R.id.customerSelectionFragment -> navController.popBackStack()

                    R.id.checkoutReceiptFragment -> {
                        navigateByAction(
                            R.id.action_checkoutReceiptFragment_to_ordersFragment,
                            navController,
                        )
                    }

                    else -> {
                        // Any other screen, including a null destination, takes the action back to
                        // the main graph.
                        navigateByAction(
                            R.id.action_toMainNav,
                            navController,
                        )
                    }
                }
            }

            is OrdersState.SelectedOrderState -> {
                // Every screen that is not listed, including a null destination, navigates to the
                // main graph's default directions.
                when (currentFragmentId) {
                    R.id.ordersFragment ->
                        navController.navigate(OrdersFragmentDirections.createDefault())

                    R.id.checkoutSelectionFragment ->
                        navController.navigate(CheckoutSelectionFragmentDirections.toOrderDetailAction())

                    // Pops everything down to and including the returns list, so the receipt and
                    // the list leave together. If returnsFragment is not on the stack, nothing is
                    // popped and the call returns false.
                    R.id.returnReceiptFragment -> navController.popBackStack(
                        R.id.returnsFragment,
                        true
                    )

                    // These three screens step back one entry instead of pushing a new detail
                    // screen.
                    R.id.returnsFragment,
                    R.id.editOrderFragment,
                    R.id.returnDetailFragment -> {
                        navController.popBackStack()
                    }

                    R.id.replyToBuyStatsFragment -> {
                        navigateByAction(R.id.action_replyToBuyStatsFragment_to_orderDetailFragment, navController)
                    }

                    else ->
                        navController.navigate(MainNavDirections.createDefault())
                }
            }

            is OrdersState.LoadedOrdersState -> {
                when (currentFragmentId) {

                    // Goes back to the list through the plain action, without the setPopUpTo used
                    // for LoadingOrdersState.
                    R.id.orderDetailFragment -> {
                        navigateByAction(
                            R.id.action_orderDetailFragment_to_ordersFragment,
                            navController,
                        )
                    }
                    R.id.proPayManagerFragment -> {
                        // inclusive = false pops only the entries above the orders list, leaving
                        // that list as the current screen.
                        navController.popBackStack(R.id.ordersFragment, false)
                    }
                }
            }

            is OrdersState.LoadingItemsState -> {
                when (currentFragmentId) {
                    // Only the edit screen opens inventory search for this state.
                    R.id.editOrderFragment ->
                        navigateByAction(
                            R.id.action_editOrderFragment_to_inventorySearchFragment,
                            navController,
                        )
                }
            }

            is OrdersState.SelectedReturnState -> {
                when (currentFragmentId) {
                    R.id.orderDetailFragment ->
                        navigateByAction(
                            R.id.action_orderDetailFragment_to_returnDetailFragment,
                            navController,
                        )
                }
            }

            is OrdersState.ReturnHandOff -> {
                // Pops one entry whatever the current screen is, with no id check.
                navController.popBackStack()
            }

            is OrdersState.ViewingOrderCustomerDetailsState -> {
                // Four different screens lead to customer detail, each through its own action.
                when (currentFragmentId) {
                    R.id.orderDetailFragment -> navigateByAction(R.id.action_orderDetailFragment_to_customerDetailFragment, navController)
                    R.id.fullCustomerCreationFragment -> navigateByAction(R.id.action_fullCustomerCreationFragment_to_customerDetailFragment, navController)
                    R.id.customerHistoryFragment -> navigateByAction(R.id.action_customerHistoryFragment_to_customerDetailFragment, navController)
                    R.id.editOrderFragment -> navigateByAction(R.id.action_editOrderFragment_to_customerDetailFragment, navController)
                }
            }
            is OrdersState.EditingOrderCustomerDetailsState -> {
                // From detail this opens full customer creation. From full creation it goes to
                // detail using the same action as the viewing state.
                when (currentFragmentId) {
                    R.id.customerDetailFragment -> navigateByAction(R.id.action_customerDetailFragment_to_fullCustomerCreationFragment, navController)
                    R.id.fullCustomerCreationFragment -> navigateByAction(R.id.action_fullCustomerCreationFragment_to_customerDetailFragment, navController)
                }
            }
            is OrdersState.ViewingOrderCustomerHistoryState -> {
                when (currentFragmentId) {
                    R.id.customerDetailFragment -> navigateByAction(R.id.action_customerDetailFragment_to_customerHistoryFragment, navController)
                }
            }
        }
    }

    /**
     * Dispatches at most one cancel or unselect action per screen, except inventory search, which
     * dispatches two. It returns true for exactly the eight screens in the second when. The two
     * when lists must be kept in step.
     */
    override fun handleBack(): Boolean {
        val currentFragmentId = navController.currentDestination?.id

        when (currentFragmentId) {
            R.id.orderDetailFragment -> viewModel.stateMachine.dispatch(OrdersActions.UnselectOrder())
            R.id.customerSelectionFragment -> viewModel.stateMachine.dispatch(OrderCreationActions.CancelOrder())
            R.id.customerCreationFragment -> viewModel.stateMachine.dispatch(OrderCreationActions.CancelCreateCustomer())
            R.id.inventorySearchFragment -> {
                // Both the order-creation and the orders cancel actions are sent, creation first,
                // without checking which flow opened the search.
                viewModel.stateMachine.dispatch(OrderCreationActions.CancelItemsAdd())
                viewModel.stateMachine.dispatch(OrdersActions.CancelItemsAdd())
            }
            R.id.returnDetailFragment -> viewModel.stateMachine.dispatch(OrdersActions.DeselectReturn())
            R.id.editOrderFragment -> viewModel.stateMachine.dispatch(OrdersActions.CancelEditedOrder())
            // Back from customer detail dispatches UnselectOrder, the same action as order detail.
            R.id.customerDetailFragment -> viewModel.stateMachine.dispatch(OrdersActions.UnselectOrder())
            R.id.fullCustomerCreationFragment -> handleFullCustomerCreationBack()
        }

        return when (currentFragmentId) {
            // fullCustomerCreationFragment is consumed even when handleFullCustomerCreationBack
            // dispatched nothing.
            R.id.orderDetailFragment, R.id.customerCreationFragment, R.id.inventorySearchFragment, R.id.customerSelectionFragment, R.id.editOrderFragment, R.id.returnDetailFragment, R.id.customerDetailFragment, R.id.fullCustomerCreationFragment -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Dispatches CancelOrderCustomerChanges with the state's order only when the current state is
     * EditingOrderCustomerDetailsState, and otherwise does nothing.
     */
    private fun handleFullCustomerCreationBack() {
        // Back when editing order customer details
        if (viewModel.state.value is OrdersState.EditingOrderCustomerDetailsState) {
            // The value is cast explicitly because a property read from another object cannot be
            // smart-cast after the is check.
            val state = viewModel.state.value as OrdersState.EditingOrderCustomerDetailsState
            viewModel.stateMachine.dispatch(OrdersActions.CancelOrderCustomerChanges(state.order))
        }
    }
}
