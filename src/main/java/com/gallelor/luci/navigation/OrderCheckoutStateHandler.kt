/*
 * Moves the navigation graph to match each order checkout state. handleState checks the state's
 * subtype, then the current destination, and either fires a graph action forward or pops back to
 * an earlier checkout screen. A pairing of state and destination with no branch does nothing. For
 * every state listed, its forward target is not among its own branches, so a repeat of a state
 * after that screen has opened causes no second move. handleBack turns the Back press on checkout
 * screens into actions sent to the view model's state machine, and the states that follow come
 * back through handleState.
 */
package com.gallelor.luci.navigation

import androidx.navigation.NavController
import com.gallelor.luci.model.CommonErrors
import com.gallelor.luci.state.checkout.OrderCheckoutActions
import com.gallelor.luci.state.checkout.OrderCheckoutState
import com.gallelor.luci.state.interfaces.State
import com.gallelor.luci.ui.checkout.OrderCheckoutViewModel
import com.gallelor.wayroo.R
import unnamed.ComposeHelpers

/**
 * Holds the nav controller it moves, the checkout view model whose state machine takes the Back
 * actions, and an error callback supplied by the caller.
 */
class OrderCheckoutStateHandler(
    val navController: NavController,
    val viewModel: OrderCheckoutViewModel,
    val onError: (CommonErrors) -> Unit
) : StateNavigationHandler {

    /**
     * Reads currentDestination afresh on each call. A null destination matches no id, so nothing
     * happens until the graph has a current screen.
     */
    override fun handleState(state: State): Unit {
        when (state) {
            is OrderCheckoutState.PaymentSelectionState -> {
                // Payment selection is opened forward from the order editor or order detail, and
                // reached by popping from the screens that follow it.
                when (navController.currentDestination?.id) {
                    R.id.editOrderFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_editOrderFragment_to_checkoutSelectionFragment_,
                            navController)
                    }
                    R.id.cardSwipeFragment,
                    R.id.cashCheckoutFragment,
                    R.id.checkCheckoutFragment,
                    R.id.orderConfirmationFragment,
                    R.id.manualCardCheckoutFragment -> {
                        // popBackStack() with no arguments removes only the top entry, so where
                        // this lands depends on which screen sits directly beneath.
                        navController.popBackStack()
                    }
                    R.id.orderDetailFragment -> {

                        ComposeHelpers.navigateByAction(R.id.action_orderDetailFragment_to_checkoutSelectionFragment,
                            navController)
                    }
                    R.id.proPayDeviceSwitchFragment,
                    R.id.proPayCheckoutSwipeFragment,
                    R.id.proPayManagerFragment,
                    R.id.setupManagerFragment,
                    R.id.addAddressFragment,
                    R.id.cardReaderFirmwareUpdateFragment,
                    R.id.signatureFragment -> {

                        // Pops every entry above checkoutSelectionFragment, and false keeps that
                        // destination itself. If it is not on the stack, nothing is popped and the
                        // false result is ignored.
                        navController.popBackStack(R.id.checkoutSelectionFragment, false)
                    }
                }
            }

            is OrderCheckoutState.AcceptCashState -> {
                // Cash, check, manual card, ProPay swipe and card swipe flows are all entered
                // forward from order confirmation.
                when (navController.currentDestination?.id) {
                    R.id.orderConfirmationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderConfirmationFragment_to_cashCheckoutFragment,
                            navController)
                    }
                }
            }

            is OrderCheckoutState.AcceptCheckState -> {
                when (navController.currentDestination?.id) {
                    R.id.orderConfirmationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderConfirmationFragment_to_checkCheckoutFragment,
                            navController)
                    }
                }
            }

            is OrderCheckoutState.ManualCardState -> {
                when (navController.currentDestination?.id) {
                    R.id.orderConfirmationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderConfirmationFragment_to_manualCardCheckoutFragment,
                            navController)
                    }
                    // Manual entry has a second forward route from the card swipe screen, through
                    // its own action id.
                    R.id.cardSwipeFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_cardSwipeFragment_to_manualCardCheckoutFragment,
                            navController)
                    }
                    // From the address form the move is a pop, not a forward action, so no second
                    // manual card entry is pushed. The ProPay swipe and card swipe states below do
                    // the same.
                    R.id.addAddressFragment -> {
                        navController.popBackStack()
                    }
                }
            }

            is OrderCheckoutState.ProPayCardSwipeCheckoutState -> {
                when (navController.currentDestination?.id) {
                    R.id.orderConfirmationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderConfirmationFragment_to_proPayCheckoutSwipeFragment,
                            navController)
                    }
                    R.id.proPayDeviceSwitchFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_proPayDeviceSwitchFragment_to_proPayCheckoutSwipeFragment,
                            navController)
                    }
                    R.id.addAddressFragment -> {
                        navController.popBackStack()
                    }
                }
            }

            is OrderCheckoutState.SwipeCardState -> {
                when (navController.currentDestination?.id) {
                    R.id.orderConfirmationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderConfirmationFragment_to_cardSwipeFragment,
                            navController)
                    }
                    R.id.addAddressFragment -> {
                        navController.popBackStack()
                    }
                }
            }

            is OrderCheckoutState.SignatureCaptureState -> {
                // Signature capture follows either swipe screen or manual card entry, and each of
                // these has its own action into signatureFragment.
                when (navController.currentDestination?.id) {
                    R.id.proPayCheckoutSwipeFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_proPayCheckoutSwipeFragment_to_signatureFragment,
                            navController)
                    }
                    R.id.cardSwipeFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_cardSwipeFragment_to_signatureFragment,
                            navController)
                    }
                    R.id.manualCardCheckoutFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_manualCardCheckoutFragment_to_signatureFragment,
                            navController)
                    }
                }
            }

            is OrderCheckoutState.EnterBillingAddressState -> {
                // Billing and shipping open the same address fragment from checkout selection, and
                // both pop when the state arrives on order confirmation.
                when (navController.currentDestination?.id) {
                    R.id.checkoutSelectionFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_checkoutSelectionFragment_to_addAddressFragment,
                            navController)
                    }
                    R.id.orderConfirmationFragment -> {
                        navController.popBackStack()
                    }
                }
            }

            is OrderCheckoutState.EnterShippingAddressState -> {
                when (navController.currentDestination?.id) {
                    R.id.checkoutSelectionFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_checkoutSelectionFragment_to_addAddressFragment,
                            navController)
                    }
                    R.id.orderConfirmationFragment -> {
                        navController.popBackStack()
                    }
                }
            }

            is OrderCheckoutState.ReceiptState -> {
                // The receipt follows signature on card paths. Cash and check go to it directly,
                // since they have no signature step.
                when (navController.currentDestination?.id) {
                    R.id.signatureFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_signatureFragment_to_checkoutReceiptFragment,
                            navController)
                    }
                    R.id.cashCheckoutFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_cashCheckoutFragment_to_checkoutReceiptFragment,
                            navController)
                    }
                    R.id.checkCheckoutFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_checkCheckoutFragment_to_checkoutReceiptFragment,
                            navController)
                    }
                }
            }

            is OrderCheckoutState.OrderConfirmationState -> {
                // Order confirmation is pushed from checkout selection or the address form, and
                // restored by popping from the payment screens.
                when (navController.currentDestination?.id) {
                    R.id.checkoutSelectionFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_checkoutSelectionFragment_to_orderConfirmationFragment,
                            navController)
                    }
                    R.id.proPayCheckoutSwipeFragment -> {
                        // Pops by id, not once, because the graph has an action from the device
                        // switch screen to ProPay swipe. For the stack confirmation → device
                        // switch → ProPay swipe, both upper entries are cleared. A single pop
                        // would leave the device switch screen showing.
                        navController.popBackStack(R.id.orderConfirmationFragment, false)
                    }
                    R.id.manualCardCheckoutFragment,
                    R.id.proPayDeviceSwitchFragment,
                    R.id.cardSwipeFragment,
                    R.id.checkCheckoutFragment,
                    R.id.cashCheckoutFragment -> {
                        // These screens are opened directly from order confirmation, so one pop
                        // removes the screen that was pushed from it.
                        navController.popBackStack()
                    }
                    R.id.addAddressFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_addAddressFragment_to_orderConfirmationFragment,
                            navController)
                    }
                }
            }

            is OrderCheckoutState.ProPaySwitchDevicesState -> {
                // The device switch screen opens from the ProPay swipe screen or from order
                // confirmation. Arriving from the scanning help message is a pop back to the
                // screen beneath it.
                when (navController.currentDestination?.id) {
                    R.id.proPayCheckoutSwipeFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_proPayCheckoutSwipeFragment_to_proPayDeviceSwitchFragment,
                            navController)
                    }
                    R.id.orderConfirmationFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_orderConfirmationFragment_to_proPayDeviceSwitchFragment,
                            navController)
                    }
                    R.id.proPayCardReaderScanningHelpMessageFragment -> {
                        navController.popBackStack()
                    }
                }
            }

            is OrderCheckoutState.UpdateCardReaderState -> {
                // A firmware update is reachable only from the device switch screen. On any other
                // destination this state is ignored.
                when (navController.currentDestination?.id) {
                    R.id.proPayDeviceSwitchFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_proPayDeviceSwitchFragment_to_cardReaderFirmwareUpdateFragment,
                            navController)
                    }
                }
            }

            is OrderCheckoutState.ProPayDeviceNotFoundState -> {
                // A reader that is not found opens the scanning help message.
                // ProPaySwitchDevicesState later pops that message off.
                when (navController.currentDestination?.id) {
                    R.id.proPayDeviceSwitchFragment -> {
                        ComposeHelpers.navigateByAction(R.id.action_proPayDeviceSwitchFragment_to_proPayCardReaderScanningHelpMessageFragment,
                            navController)
                    }
                }
            }
        }

    }

    /**
     * Returns true once Back has been turned into a state machine action. It returns false on
     * every other destination, so default back handling runs. No navigation happens here: the
     * screen changes only when the resulting state reaches handleState.
     */
    override fun handleBack(): Boolean {
        val canHandle: Boolean
        val nav = navController.currentDestination?.id
        canHandle = when (nav) {
            R.id.cashCheckoutFragment, R.id.checkCheckoutFragment,
            R.id.signatureFragment, R.id.manualCardCheckoutFragment,
            R.id.addAddressFragment, R.id.proPayDeviceSwitchFragment,
            R.id.proPayCheckoutSwipeFragment, R.id.cardSwipeFragment,
            R.id.orderConfirmationFragment, R.id.cardReaderFirmwareUpdateFragment -> {
                // Every screen inside a payment step sends Cancel, which leaves checkout as a
                // whole open.
                viewModel.stateMachine.dispatch(OrderCheckoutActions.Cancel())
                true
            }
            R.id.checkoutSelectionFragment -> {
                // Back on checkout selection sends CancelCheckout, a separate action from the
                // in-flow Cancel above.
                viewModel.stateMachine.dispatch(OrderCheckoutActions.CancelCheckout())
                true
            }
            R.id.checkoutReceiptFragment -> {
                // Back on the receipt sends AcceptReceipt instead of a cancel, so leaving the
                // receipt counts as accepting it.
                viewModel.stateMachine.dispatch(OrderCheckoutActions.AcceptReceipt())
                true
            }
            else -> false
        }
        return canHandle
    }
}
