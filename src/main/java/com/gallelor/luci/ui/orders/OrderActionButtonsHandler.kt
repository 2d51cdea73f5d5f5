/*
 * Routes the three order-detail buttons to order operations through the fragment's view model:
 * positive checks out, negative cancels, and default either requests a sign-up flow or sends an
 * invoice. Store info and the view model are read only when a button is pressed.
 */
package com.gallelor.luci.ui.orders

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gallelor.luci.api.models.common.Order
import com.gallelor.luci.state.global.GlobalActions
import com.gallelor.luci.state.orders.OrdersActions
import com.gallelor.wayroo.R

internal class OrderActionButtonsHandler(
	private val order: Order,
	private val fragment: OrderDetailFragment,
) : (Buttons) -> Unit {
	override fun invoke(buttons: Buttons) {
		when (buttons) {
			// The comparison is exact, so a total of 0.0 shows a notice instead of checkout, while
			// any other value, even 0.001, goes on to checkout.
			Buttons.positive -> when (order.orderTotal != 0.0) {
				true -> {
					fragment.viewModel.beginCheckout(order)
				}
				false -> {
					MaterialAlertDialogBuilder(fragment.requireContext())
						.setMessage(fragment.getString(R.string.CANNOT_COMPLETE_ZERO_DOLLAR_ORDERS))
						.setCancelable(true)
						.setPositiveButton(
							fragment.getString(R.string.ok)
						) { dialog: DialogInterface, _: Int ->
							dialog.dismiss()
						}
						.show()
				}
			}
			Buttons.negative -> {
				fragment.viewModel.cancelOrder(order)
			}
			Buttons.default -> {
				val storeInfo = fragment.storeInfoManager.storeInfoLiveData.value
				// Store info that is missing or not yet initialized falls through to sending the
				// invoice.
				when (storeInfo != null && storeInfo.initialized
						&& !storeInfo.isProPayAccepted
				) {
					true -> {
						fragment.viewModel.stateMachine.dispatch(GlobalActions.RequestProPaySignUp(fragment.viewModel.stateMachine.state.value))
					}
					else -> {
						fragment.viewModel.stateMachine.dispatch(OrdersActions.SendInvoice())
					}
				}
			}
		}
	}
}
